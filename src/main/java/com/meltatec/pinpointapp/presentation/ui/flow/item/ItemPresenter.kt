/*
 * Starts the notification web socket connection for the item screen. The connection call runs on
 * the io scheduler and delivers on the main thread, and its subscription is registered with add
 * from BaseDaggerPresenter. The caller supplies the reconnect listener and the reset flag, which
 * are passed straight to connectToWebSocket.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item

import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ItemPresenter : BaseDaggerPresenter<ItemPresenter.View>() {

    @Inject lateinit var notificationSocket: NotificationSocketImpl

    fun startNotificationSocket(listener: NotificationSocketImpl.ReconnectListener, reset: Boolean) {
        // The bare subscribe discards every emitted item, so only the connection's side effects
        // matter here.
        add(
            notificationSocket
                .connectToWebSocket(listener, reset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    interface View : BaseDaggerPresenter.View
}
