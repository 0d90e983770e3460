package com.meltatec.pinpointapp.data.network

import com.meltatec.pinpointapp.data.network.request.CompanyProfileDetailsRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountDetailsRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountLoginRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountPasswordResetRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountSignupRequest
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.SimpleResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountDetailsResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountLoginResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountSignupResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Сетевые операции для авторизации пользователя
 */
interface AuthEngine {

    /**
     * Авторизация пользователя
     */
    @POST
    fun userAccountLogin(@Url url: String, @Body payload: UserAccountLoginRequest): Observable<UserAccountLoginResponse>

    /**
     * Сетевой запрос для получения данных о пользователе
     */
    @POST
    fun userAccountDetails(@Url url: String, @Body payload: UserAccountDetailsRequest): Observable<UserAccountDetailsResponse>

    /**
     * Сетевой запрос для сброса пароля пользователя
     */
    @POST
    fun userAccountPasswordReset(@Url url: String, @Body payload: UserAccountPasswordResetRequest): Observable<SimpleResponse>

    /**
     * Регистрация пользователя
     */
    @POST
    fun userAccountSignup(@Url url: String, @Body payload: UserAccountSignupRequest): Observable<UserAccountSignupResponse>

    /**
     * Данные о компании
     */
    @POST
    fun companyProfileDetails(@Url url: String, @Body payload: CompanyProfileDetailsRequest): Observable<CompanyProfileDetailsResponse>
}
