/*
 * Wraps each account and company call to authEngine in the same steps. It asks auth for the URL of
 * a fixed Action, builds the matching request object from the caller's arguments, and maps the
 * engine's reply to another type with transformToDomain. Each method uses the scheduler pattern
 * described on userLogin. Nullable arguments are placed into the requests without any check.
 */
package com.meltatec.pinpointapp.domain.interactor

import com.meltatec.pinpointapp.data.network.Action
import com.meltatec.pinpointapp.data.network.Auth
import com.meltatec.pinpointapp.data.network.AuthEngine
import com.meltatec.pinpointapp.data.network.request.CompanyProfileDetailsRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountDetailsRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountLoginRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountPasswordResetRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountSignupRequest
import com.meltatec.pinpointapp.data.network.response.SimpleResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountLoginResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountSignupResponse
import com.meltatec.pinpointapp.domain.model.CompanyProfileDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state besides the injected auth and authEngine, which the shown methods only read.
 */
@Singleton
class AuthInteractor @Inject constructor(
        private var auth: Auth,
        private var authEngine: AuthEngine

) {

    /**
     * The request and the map step run on the io scheduler. Subscribers run on computation, so UI
     * code must switch to the main thread itself.
     */
    fun userLogin(username: String?, password: String?):Observable<UserAccountLoginResponse>
    {
        // The endpoint is looked up on each call for Action.UserLogin, so the engine method and
        // the action passed to getUrlForAction must belong together or the request goes to the
        // wrong endpoint.
        return authEngine.userAccountLogin(
            auth.getUrlForAction(Action.UserLogin),
            UserAccountLoginRequest(username, password))
            .map {
                it.transformToDomain()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    /**
     * Sends only the username under Action.PinpointPasswordReset and emits the mapped
     * SimpleResponse.
     */
    fun userAccountPasswordReset(username: String?):Observable<SimpleResponse>
    {


        return authEngine.userAccountPasswordReset(
            auth.getUrlForAction(Action.PinpointPasswordReset),
            UserAccountPasswordResetRequest(username))
            .map {
                it.transformToDomain()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    /**
     * The four values are passed positionally, so UserAccountSignupRequest's parameters must stay
     * in the order email, first name, last name, password.
     */
    fun userAccountSignup(email: String?, firstName:String?, lastName:String?, password:String?):Observable<UserAccountSignupResponse>
    {
        return authEngine.userAccountSignup(
            auth.getUrlForAction(Action.UserPinPointSignUp),
            UserAccountSignupRequest(email, firstName, lastName, password))
            .map {
                it.transformToDomain()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    /**
     * Unlike login, reset and signup, this method emits a domain-model entity, and a null idUser
     * is forwarded into the request as is.
     */
    fun userDetails(idUser: Int?):Observable<UserAccountDetailsResponseEntity> {
        return authEngine.userAccountDetails(
                auth.getUrlForAction(Action.UserDetails),
                UserAccountDetailsRequest(idUser)

        )
             .map {
                 it.transformToDomain()
             }
             .subscribeOn(Schedulers.io())
             .observeOn(Schedulers.computation())
    }


    /**
     * The company id is a String, while userDetails takes an Int id, and it reaches
     * CompanyProfileDetailsRequest unchanged.
     */
    fun companyDetails(idCompany: String?):Observable<CompanyProfileDetailsResponseEntity> {
        return authEngine.companyProfileDetails(
                auth.getUrlForAction(Action.CompanyProfileDetails),
                CompanyProfileDetailsRequest(idCompany)

        )
                .map {
                    it.transformToDomain()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
    }

}
