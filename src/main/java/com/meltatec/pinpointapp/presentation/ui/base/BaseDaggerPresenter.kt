/*
 * Runs logout and turns API status codes and failures into View callbacks. handleResponse converts
 * a status code into a typed exception. handleError maps each exception type back to a NetworkCode
 * and calls view?.onRequestError, or onLogoutComplete for a signature timeout. Dagger must set
 * mainInteractor and localStorage before logout runs. Subscriptions are handed to add from
 * RxDisposablePresenter.
 */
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
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

abstract class BaseDaggerPresenter<T : BaseDaggerPresenter.View> : RxDisposablePresenter<T>() {

    @Inject
    lateinit var mainInteractor: MainInteractor

    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * Progress is shown on subscribe and hidden in doFinally, so it is cleared on success, error
     * or disposal. On success the session is cleared through App.appComponent's storage, not the
     * injected localStorage, before the view is told.
     */
    fun logout() {
        add(mainInteractor.logout().observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ _: LogoutModel ->
                    App.appComponent.localStorage().clearSessionWithoutLogin()
                    view?.onLogoutComplete()
                }, { handleError(it) }))
    }

    // Maps an API status code to its exception; unknown codes fall back to InsufficientActionException
    protected fun handleResponse(base: BaseModel?) {
        // Every branch throws, so this never returns normally. A null model or null statusCode
        // falls into else. Example: a status equal to CODE_USER_NOT_FOUND throws
        // UserNotFoundException, which handleError turns into onRequestError(CODE_USER_NOT_FOUND,
        // message).
        when (base?.statusCode) {
            NetworkCode.CODE_INVALID_USER_DATA -> throw InvalidUserDataApiException()
            NetworkCode.CODE_SIGNATURE_TIMEOUT -> throw SignatureTimeoutException()
            NetworkCode.CODE_USER_NOT_FOUND -> throw UserNotFoundException()
            // This one is built with a null argument, and handleError passes its value rather than
            // its message to the view.
            NetworkCode.CODE_USER_EXISTS -> throw UserExistsApiException(null)
            NetworkCode.CODE_NO_DEVICE_LOCATION -> throw NoDeviceLocationApiException()
            NetworkCode.CODE_NO_HISTORY_FOUND -> throw NoHistoryFoundApiException()
            NetworkCode.THIRD_PARTY_SERVER_ERROR -> throw ThirdPartyServiceErrorException()
            else -> throw InsufficientActionException()
        }
    }

    protected fun handleError(t: Throwable?) {
        log(t?.message)
        // Progress is hidden here as well as in doFinally, so an error reaching the view never
        // leaves the indicator on.
        view?.hideProgress()
        // A null t matches no is branch and falls through to else.
        when (t) {
            is InvalidUserDataApiException -> view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA, t.message)
            is InsufficientActionException -> view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION, t.message)
            is SignatureTimeoutException -> view?.onLogoutComplete()
            is UserNotFoundException -> view?.onRequestError(NetworkCode.CODE_USER_NOT_FOUND, t.message)
            is UserExistsApiException -> view?.onRequestError(NetworkCode.CODE_USER_EXISTS, t.value)
            is NoDeviceLocationApiException -> view?.onRequestError(NetworkCode.CODE_NO_DEVICE_LOCATION, t.message)
            is NoHistoryFoundApiException -> view?.onRequestError(NetworkCode.CODE_NO_HISTORY_FOUND, t.message)
            is ThirdPartyServiceErrorException -> view?.onRequestError(NetworkCode.THIRD_PARTY_SERVER_ERROR, t.message)
            else -> if (NetworkManager.isConnectedToInternet()) {
                // -1 marks an unmapped failure while online; without a connection the no-internet
                // code is reported instead.
                view?.onRequestError(-1, t?.message)
            } else {
                view?.onRequestError(NetworkCode.CODE_NO_INTERNET_CONNECTION, t?.message)
            }
        }
    }

    /**
     * Adds the logout callback to BaseView; BaseDaggerFragment implements it by forwarding to its
     * activity.
     */
    interface View : BaseView {

        fun onLogoutComplete()

    }

}
