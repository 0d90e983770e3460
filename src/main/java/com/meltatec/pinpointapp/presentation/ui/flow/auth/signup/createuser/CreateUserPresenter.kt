/*
 * A presenter with an empty View contract that adds nothing beyond RxDisposablePresenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createuser

import com.meltatec.pinpointapp.presentation.ui.base.RxDisposablePresenter

class CreateUserPresenter : RxDisposablePresenter<CreateUserPresenter.View>() {
    interface View
}
