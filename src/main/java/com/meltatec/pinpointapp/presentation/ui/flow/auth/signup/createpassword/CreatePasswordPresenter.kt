/*
 * Runs the sign-up sequence for a new account: create the account, log in with the same
 * credentials, fetch the user's details, then fetch the company profile. Each result is written to
 * local storage as it arrives. Each stage is a nested Rx flatMap, so it starts only after the
 * previous stage emits. Anything thrown, including the existing-user check, ends the chain in
 * handleError. The view shows progress while the chain runs and is told of success only after the
 * company data has been saved.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.exception.UserExistsApiException
import com.meltatec.pinpointapp.data.network.response.UserAccountSignupResponse
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor
import com.meltatec.pinpointapp.domain.model.CompanyProfileDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class CreatePasswordPresenter : BaseDaggerPresenter<CreatePasswordPresenter.View>() {

    @Inject
    lateinit var authInteractor: AuthInteractor

    private var email: String? = null

    fun userSignup(email: String?, firstName: String?, lastName: String?, password: String?) {
        log(email, firstName, lastName)
        this.email = email

        add(
            authInteractor.userAccountSignup(email, firstName, lastName, password)
                .map {
                    // handleResponse may throw here, which turns this map into an error so the
                    // login and later calls never start.
                    handleResponse(it)
                    it
                }
                .flatMap { response ->
                    authInteractor.userLogin(email, password).map {
                        // Stores the login credentials together with the id and secret key
                        // returned by login, but passes the sign-up response downstream.
                        saveLoginUserData(email!!, password!!, it.idUser!!, it.secretKey!!)
                        response
                    }.flatMap {
                        // The user id is read back from local storage, where saveLoginUserData has
                        // just written the id from login, so this call depends on that map running
                        // first.
                        authInteractor.userDetails(App.appComponent.localStorage().userID()!!)
                            .map {
                                saveUserDetailsData(it)
                                it
                            }
                            .flatMap {
                                // The company id from the details response selects the profile to
                                // load, and that profile is the value delivered to subscribe.
                                authInteractor.companyDetails(it.idCompany)
                            }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                }
                .subscribe({
                    // Company data is stored on the main thread before the view is notified of
                    // success.
                    saveCompanyProfileData(it)
                    view?.onRequestSuccess()
                }, {
                    handleError(it)
                })
        )
    }

    private fun handleResponse(it: UserAccountSignupResponse) {
        // Status 502 signals that the account already exists
        if (it.status == NetworkCode.CODE_USER_EXISTS.toString()) {
            // The exception carries the server's error detail text, and the signup id is stored
            // only for other statuses.
            throw UserExistsApiException(it.errorDetails?.value!!)
        } else {
            // This id is later overwritten by the id returned from login.
            App.appComponent.localStorage().userID(it.idUser!!)
        }
    }

    internal fun saveLoginUserData(username: String, password: String, idUser: Int, secretKey: String) {
        App.appComponent.localStorage().userName(username)
        App.appComponent.localStorage().userPassword(password)
        App.appComponent.localStorage().userID(idUser)
        App.appComponent.localStorage().secretKey(secretKey)
    }

    internal fun saveUserDetailsData(it: UserAccountDetailsResponseEntity) {
        log(it.firstName, it.lastName, it.idCompany)
        App.appComponent.localStorage().userFirstName(it.firstName!!)
        App.appComponent.localStorage().userLastName(it.lastName!!)
        App.appComponent.localStorage().companyID(it.idCompany!!)
    }

    private fun saveCompanyProfileData(it: CompanyProfileDetailsResponseEntity) {
        log(it.companyCode)
        App.appComponent.localStorage().companyCode(it.companyCode!!)
        // Missing tracking credentials are stored as empty strings, whereas the other fields here
        // must be non-null.
        App.appComponent.localStorage().trackingAccessUsername(it.trackingAccessUsername.orEmpty())
        App.appComponent.localStorage().trackingAccessPassword(it.trackingAccessPassword.orEmpty())
        App.appComponent.localStorage().timezoneOffset(it.timezone!!)
        App.appComponent.localStorage().daylightSavings(it.daylightSavings!!)
    }

    interface View : BaseDaggerPresenter.View
}
