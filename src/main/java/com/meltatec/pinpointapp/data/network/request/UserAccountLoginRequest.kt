/*
 * Login body; Gson sends the two values under the keys username and password.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class UserAccountLoginRequest(
    @SerializedName("username") val username: String?,
    @SerializedName("password") val password: String?,
)
