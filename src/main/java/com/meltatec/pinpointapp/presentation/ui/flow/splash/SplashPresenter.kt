/*
 * Logs a user in, caches the account, user and company profile in local storage, then tells the
 * view whether a credit card is on file. loginUser runs login, user details and company details as
 * one stream. Each step saves its fields before the next one runs, and the user-details step reads
 * the user id that the login step stored, so the order matters. After the chain succeeds,
 * checkBilling sends a second request using the saved company id. Errors from either stream go to
 * handleError.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.splash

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

class SplashPresenter : BaseDaggerPresenter<SplashPresenter.View>() {

    @Inject
    lateinit var authInteractor: AuthInteractor


    interface View : BaseDaggerPresenter.View {
        fun onBillingPresent(status: Boolean)
    }

    fun loginUser(username: String?, password: String?) {
        log(username)
        // Progress is shown on subscribe and hidden in doFinally, which runs on success, error or
        // dispose. It is then shown again by checkBilling's own request.
        add(
                authInteractor.userLogin(username, password)
                        .map {
                            // Throws InvalidUserDataApiException when any login field is null.
                            // Inside map, that ends the chain at handleError before anything
                            // further is saved.
                            handleLoginResponse(username, password, it)
                        }
                        .flatMap {
                            // Reads the id that handleLoginResponse stored just before. The !!
                            // throws if it is absent, and the stream turns that into an error.
                            val userId = App.appComponent.localStorage().userID()!!
                            authInteractor.userDetails(userId)
                                    .map { saveUserDetailsData(it) }
                                    .flatMap { authInteractor.companyDetails(it.idCompany) }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showProgress() }
                        .doFinally { view?.hideProgress() }
                        .subscribe({
                            saveCompanyProfileData(it)
                            // Called only after the company data is saved, because the billing
                            // request reads the stored company id.
                            checkBilling()
                        }, {
                            handleError(it)
                        })
        )
    }

    private fun checkBilling() {
        // toIntOrNull passes null for a missing or non-numeric company id, for example "abc".
        add(
                mainInteractor.billingDetails(localStorage.companyID()?.toIntOrNull())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showProgress() }
                        .doFinally { view?.hideProgress() }
                        .subscribe({
                            handleResponse(it)
                        }, {
                            handleError(it)
                        })
        )
    }

    private fun handleResponse(it: BillingProfileDetailsResponse) {
        // Only a successful status with a non-null creditCard yields true. A success without a
        // card, or any other status, yields false.
        when (it.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                if (it.creditCard != null) {
                    view?.onBillingPresent(true)
                } else {
                    view?.onBillingPresent(false)
                }
            }
            else -> {
                view?.onBillingPresent(false)
            }
        }
    }

    private fun handleLoginResponse(username: String?, password: String?, it: UserAccountLoginResponse): UserAccountLoginResponse {
        log(it.idUser.toString())
        if (!isUserDataValid(username, password, it.idUser, it.secretKey)) {
            throw InvalidUserDataApiException()
        }
        // isUserDataValid has just checked that all four values are non-null, so these assertions
        // hold.
        saveLoginUserData(username!!, password!!, it.idUser!!, it.secretKey!!)
        return it
    }

    private fun saveLoginUserData(username: String, password: String, idUser: Int, secretKey: String) {
        App.appComponent.localStorage().userName(username)
        App.appComponent.localStorage().userPassword(password)
        App.appComponent.localStorage().userID(idUser)
        App.appComponent.localStorage().secretKey(secretKey)
    }

    private fun saveUserDetailsData(it: UserAccountDetailsResponseEntity): UserAccountDetailsResponseEntity {
        log(it.firstName, it.lastName, it.idCompany)
        // A null name or company id throws here, which fails the stream before companyDetails is
        // requested.
        App.appComponent.localStorage().userFirstName(it.firstName!!)
        App.appComponent.localStorage().userLastName(it.lastName!!)
        App.appComponent.localStorage().companyID(it.idCompany!!)
        return it
    }

    private fun saveCompanyProfileData(it: CompanyProfileDetailsResponseEntity) {
        log(it.companyCode)
        App.appComponent.localStorage().companyCode(it.companyCode!!)
        // Tracking credentials fall back to empty strings. The company code, timezone and
        // daylight-savings flag are asserted non-null instead.
        App.appComponent.localStorage().trackingAccessUsername(it.trackingAccessUsername ?: "")
        App.appComponent.localStorage().trackingAccessPassword(it.trackingAccessPassword ?: "")
        App.appComponent.localStorage().timezoneOffset(it.timezone!!)
        App.appComponent.localStorage().daylightSavings(it.daylightSavings!!)
    }


    /**
     * Checks only for null, so empty strings pass.
     */
    private fun isUserDataValid(username: String?, password: String?, idUser: Int?, secretKey: String?) =
            username != null && password != null && idUser != null && secretKey != null
}
