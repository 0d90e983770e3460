package com.meltatec.pinpointapp.data.socket

/**
 * Hands every new notifications map to its listener.
 */
class ObservableNotification(private val listener: NotificationsListener) {

    fun setNotificationsMap(notificationsMap: Map<String, Map<String, String>>) {
        listener.onNotificationsReceived(notificationsMap)
    }
}
