/*
 * Reads the signup reply: a user id, a status kept as a string, an error message and a nested
 * ErrorDetailsResponse.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

class UserAccountSignupResponse(

    @SerializedName("id_user")
    val idUser:Int?,
    @SerializedName("Status")
    val status:String?,
    @SerializedName("ErrorMessage")
    val errorMessage:String?,
    @SerializedName("ErrorDetails")
    val errorDetails: ErrorDetailsResponse?
) : BaseResponse {
    /**
     * Returns a new instance of this same class with identical values, so callers get the network
     * type back; errorDetails is handed over as the same object.
     */
    override fun transformToDomain(): UserAccountSignupResponse {
        return UserAccountSignupResponse(
            idUser = idUser,
            status = status,
            errorMessage = errorMessage,
            errorDetails = errorDetails
        )
    }
}
