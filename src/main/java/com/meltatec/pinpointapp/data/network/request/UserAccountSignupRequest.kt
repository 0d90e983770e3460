/*
 * Signup body serialized by Gson; every field is nullable, so building it checks nothing before it
 * is sent.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class UserAccountSignupRequest(
    @SerializedName("email") val email: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("password") val password: String?,
)
