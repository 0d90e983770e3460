/*
 * Logs a user in through a chain of requests: login, then user details, then company details, then
 * a separate billing check whose status code picks the view callback. Each step stores its results
 * in App's local storage, and the next step reads from there: the user ID is saved before user
 * details are requested, and the company ID is saved before billing is checked. An exception
 * raised at any point in the first chain reaches handleError. This includes an
 * InvalidUserDataApiException or a failed !! check. Progress is shown when each chain is
 * subscribed. Only the billing chain hides it, in doFinally.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.login

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.exception.InvalidUserDataApiException
import com.meltatec.pinpointapp.data.network.response.BillingProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountLoginResponse
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor
import com.meltatec.pinpointapp.domain.model.CompanyProfileDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class LoginPresenter : BaseDaggerPresenter<LoginPresenter.View>() {
    interface View : BaseDaggerPresenter.View {
        fun onBillingPresent(status: Boolean)
    }

    @Inject
    lateinit var authInteractor: AuthInteractor

    fun loginUser(username: String, password: String) {
        log(username)

        val observable = authInteractor.userLogin(username, password)
                .map {
                    // Throws before any storage write when a login field is missing, so the chain
                    // goes straight to the error handler.
                    handleLoginResponse(username, password, it)
                    it
                }
                .flatMap {
                    // The user ID was written by saveLoginUserData in the previous step; !! throws
                    // if it is absent.
                    val userID = App.appComponent.localStorage().userID()!!
                    authInteractor.userDetails(userID)
                }
                .map {
                    saveUserDetailsData(it)
                    it
                }

                .flatMap {
                    authInteractor.companyDetails(it.idCompany)
                }

        add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .subscribe({
                    saveCompanyProfileData(it)
                    // Billing is checked only after the company profile has been stored.
                    checkBilling()
                }, {
                    handleError(it)
                }))
    }

    private fun checkBilling() {
        // A stored company ID that is null or not numeric becomes null. For example, "42" gives
        // 42, while "abc" gives null.
        add(mainInteractor.billingDetails(localStorage.companyID()?.toIntOrNull())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({
                    handleResponse(it)
                }, {
                    handleError(it)
                }))

    }

    /**
     * Only 501 means no billing. Every other code outside the two error codes, 200 included, calls
     * onBillingPresent(true).
     */
    private fun handleResponse(response: BillingProfileDetailsResponse) {
        when (response.statusCode) {
            NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION -> view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION)
            NetworkCode.CODE_INVALID_USER_DATA -> view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA)
            501 -> view?.onBillingPresent(false)
            else -> view?.onBillingPresent(true)
        }
    }

    private fun handleLoginResponse(username: String?, password: String?, response: UserAccountLoginResponse?) {
        log(response?.idUser.toString())

        // The parameters are nullable, so the !! calls below are reached only after this check has
        // passed.
        if (!isUserDataValid(username, password, response?.idUser, response?.secretKey))
            throw InvalidUserDataApiException()

        // Clearing must come before saving; the other order would wipe the values just written.
        clearLocalStorage()
        saveLoginUserData(username!!, password!!, response?.idUser!!, response.secretKey!!)
    }

    /**
     * Only nulls fail here; empty strings pass.
     */
    private fun isUserDataValid(username: String?, password: String?, idUser: Int?, secretKey: String?): Boolean =
            username != null && password != null && idUser != null && secretKey != null

    fun clearLocalStorage() {
        App.appComponent.localStorage().clearSession()
    }

    private fun saveLoginUserData(username: String, password: String, idUser: Int, secretKey: String) {
        App.appComponent.localStorage().userName(username)
        App.appComponent.localStorage().userPassword(password)
        App.appComponent.localStorage().userID(idUser)
        App.appComponent.localStorage().secretKey(secretKey)
    }

    internal fun saveUserDetailsData(it: UserAccountDetailsResponseEntity) {
        log(it.firstName, it.lastName, it.idCompany)

        // Any missing field throws, and the values saved before it stay in storage.
        App.appComponent.localStorage().userFirstName(it.firstName!!)
        App.appComponent.localStorage().userLastName(it.lastName!!)
        App.appComponent.localStorage().companyID(it.idCompany!!)
    }

    private fun saveCompanyProfileData(it: CompanyProfileDetailsResponseEntity) {
        log(it.companyCode)

        App.appComponent.localStorage().companyCode(it.companyCode!!)
        // Missing tracking credentials are stored as empty strings. Missing companyCode, timezone
        // or daylightSavings throw instead.
        App.appComponent.localStorage().trackingAccessUsername(it.trackingAccessUsername ?: "")
        App.appComponent.localStorage().trackingAccessPassword(it.trackingAccessPassword ?: "")
        App.appComponent.localStorage().timezoneOffset(it.timezone!!)
        App.appComponent.localStorage().daylightSavings(it.daylightSavings!!)
    }
}
