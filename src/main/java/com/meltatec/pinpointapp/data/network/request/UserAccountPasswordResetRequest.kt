/*
 * Sends a nullable username, serialized under the username key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class UserAccountPasswordResetRequest(
    @SerializedName("username") val username: String?,
)
