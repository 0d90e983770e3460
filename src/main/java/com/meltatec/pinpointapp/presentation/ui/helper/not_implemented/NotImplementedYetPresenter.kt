/*
 * Presenter with an empty View contract, giving the placeholder fragment its required presenter
 * type.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.not_implemented

import com.meltatec.pinpointapp.presentation.ui.base.RxDisposablePresenter

class NotImplementedYetPresenter
    : RxDisposablePresenter<NotImplementedYetPresenter.View>(){

    interface View
}
