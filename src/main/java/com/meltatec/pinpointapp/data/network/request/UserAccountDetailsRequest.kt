/*
 * Sends a nullable user id, serialized under the id_user key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class UserAccountDetailsRequest(
    @SerializedName("id_user") val idUser: Int?,
)
