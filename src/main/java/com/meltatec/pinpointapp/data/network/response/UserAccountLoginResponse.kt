/*
 * Reads the login reply's user id and key; transformToDomain rebuilds a UserAccountLoginResponse
 * with the same two values instead of a separate domain type.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

class UserAccountLoginResponse(

    @SerializedName("id_user")
    val idUser: Int?,
    @SerializedName("secretKey")
    val secretKey: String?
) : BaseResponse {

    override fun transformToDomain(): UserAccountLoginResponse {
        return UserAccountLoginResponse(
            idUser = idUser,
            secretKey = secretKey
        )
    }
}
