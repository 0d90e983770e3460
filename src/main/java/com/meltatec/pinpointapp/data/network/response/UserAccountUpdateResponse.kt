/*
 * Parses the account-update reply, whose status is numeric and whose error details must arrive
 * under the exact key ErrorDetailS, and maps it into UserAccountUpdateModel field for field.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.UserAccountUpdateModel

data class UserAccountUpdateResponse(
    @SerializedName("ErrorDetailS")
    val errorDetails: String?,
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode:Int?


): BaseResponse {
    override fun transformToDomain(): UserAccountUpdateModel {
        return UserAccountUpdateModel(
            message = message,
            statusCode = statusCode,
            errorDetails = errorDetails

        )
    }
}
