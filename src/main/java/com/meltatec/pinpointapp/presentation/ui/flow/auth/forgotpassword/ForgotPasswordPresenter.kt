/*
 * Sends a password reset request for an email address and turns the reply into success or error
 * calls on the view, showing progress while the request runs.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword

import com.meltatec.pinpointapp.data.network.response.SimpleResponse
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class ForgotPasswordPresenter : BaseDaggerPresenter<ForgotPasswordPresenter.View>() {
    interface View : BaseDaggerPresenter.View {
    }

    @Inject
    lateinit var authInteractor: AuthInteractor

    fun resetPassword(it: String) {
        log(it)
        add(authInteractor.userAccountPasswordReset(it)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    getView()?.showProgress()
                }.doFinally {
                    getView()?.hideProgress()
                }
                .subscribe({
                    handleResponse(it)
                }, {
                    handleError(it)
                })
        )

    }

    private fun handleResponse(it: SimpleResponse?) {
        // The status string is compared as text with the user-not-found code. Any other status, or
        // a null response, counts as success.
        if (it?.status == NetworkCode.CODE_USER_NOT_FOUND.toString()) getView()?.onRequestError(NetworkCode.CODE_USER_NOT_FOUND) else getView()?.onRequestSuccess()

    }
}
