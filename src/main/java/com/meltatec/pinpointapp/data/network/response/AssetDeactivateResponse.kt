/*
 * Carries the Status and ErrorMessage fields Gson reads from a JSON reply and maps them unchanged
 * to the domain model.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetDeactivateModel

data class AssetDeactivateResponse(
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode: Int?,
) : BaseResponse {

    /**
     * Either value is null if its key is absent.
     */
    override fun transformToDomain(): AssetDeactivateModel {
        return AssetDeactivateModel(
            message = message,
            statusCode = statusCode
        )

    }
}
