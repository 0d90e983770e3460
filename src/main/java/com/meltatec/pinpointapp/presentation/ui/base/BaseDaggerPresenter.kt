package com.meltatec.pinpointapp.presentation.ui.base

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.exception.InsufficientActionException
import com.meltatec.pinpointapp.data.exception.InvalidUserDataApiException
import com.meltatec.pinpointapp.data.exception.NoDeviceLocationApiException
import com.meltatec.pinpointapp.data.exception.NoHistoryFoundApiException
import com.meltatec.pinpointapp.data.exception.SignatureTimeoutException
import com.meltatec.pinpointapp.data.exception.ThirdPartyServiceErrorException
import com.meltatec.pinpointapp.data.exception.UserExistsApiException
import com.meltatec.pinpointapp.data.exception.UserNotFoundException
import com.meltatec.pinpointapp.data.storage.LocalStorage
import com.meltatec.pinpointapp.domain.interactor.MainInteractor
import com.meltatec.pinpointapp.domain.model.BaseModel
import com.meltatec.pinpointapp.domain.model.LogoutModel
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The lateinit fields must be injected before logout or handleResponse runs, or access throws
 * UninitializedPropertyAccessException.
 */
abstract class BaseDaggerPresenter<T : BaseDaggerPresenter.View> : RxDisposablePresenter<T>() {

    @Inject
    lateinit var mainInteractor: MainInteractor

    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * The local session is cleared only when the logout call succeeds. A failure goes through
     * handleError, which hides progress and reports to the view.
     */
    fun logout() {
        add(mainInteractor.logout().observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ _: LogoutModel ->
                    App.appComponent.localStorage().clearSessionWithoutLogin()
                    // The session is cleared even when no view is attached, but then nothing
                    // reacts to the logout.
                    view?.onLogoutComplete()
                }, { handleError(it) }))
    }

    // Maps an API status code to its exception; unknown codes fall back to InsufficientActionException
    protected fun handleResponse(base: BaseModel?) {
        // Every branch throws, so callers never continue past this call. A null base or null
        // statusCode lands in the else branch.
        when (base?.statusCode) {
            216 -> throw InvalidUserDataApiException()
            214 -> throw SignatureTimeoutException()
            501 -> throw UserNotFoundException()
            502 -> throw UserExistsApiException(null)
            605 -> throw NoDeviceLocationApiException()
            606 -> throw NoHistoryFoundApiException()
            1002 -> throw ThirdPartyServiceErrorException()
            else -> throw InsufficientActionException()
        }
    }

    /**
     * This reverses handleResponse, sending each exception back to its code.
     * InsufficientActionException reports 206, and a signature timeout logs the user out instead
     * of showing an error.
     */
    protected fun handleError(t: Throwable?) {
        log(t?.message)
        view?.hideProgress()
        when (t) {
            is InvalidUserDataApiException -> view?.onRequestError(216, t.message)
            is InsufficientActionException -> view?.onRequestError(206, t.message)
            is SignatureTimeoutException -> view?.onLogoutComplete()
            is UserNotFoundException -> view?.onRequestError(501, t.message)
            is UserExistsApiException -> view?.onRequestError(502, t.value)
            is NoDeviceLocationApiException -> view?.onRequestError(605, t.message)
            is NoHistoryFoundApiException -> view?.onRequestError(606, t.message)
            is ThirdPartyServiceErrorException -> view?.onRequestError(1002, t.message)
            else -> if (NetworkManager.isConnectedToInternet()) {
                // Unmapped errors report -1 when online and 0 when offline, so the view can tell
                // lost connectivity from other failures.
                view?.onRequestError(-1, t?.message
                        ?: null)
            } else {
                view?.onRequestError(0, t?.message
                        ?: null)
            }
        }
    }

    interface View : BaseView {

        fun onLogoutComplete()

    }

}
