/*
 * Presenter with an empty view contract, adding nothing beyond BaseDaggerPresenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class AuthPresenter : BaseDaggerPresenter<AuthPresenter.View>() {
    interface View : BaseDaggerPresenter.View {
    }
}
