/*
 * Gson model of the logout reply. It is turned into LogoutModel through the BaseResponse contract.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.LogoutModel

data class LogoutResponse(
    @SerializedName("ErrorMessage")
    val message: String?,

    @SerializedName("Status")
    val statusCode: Int?
): BaseResponse {
    /**
     * Copies both nullable fields unchanged, so a missing ErrorMessage or Status reaches
     * LogoutModel as null.
     */
    override fun transformToDomain(): LogoutModel {
        return LogoutModel(message, statusCode)
    }
}
