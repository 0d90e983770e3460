/*
 * Holds the ErrorMessage and Status fields of an asset update reply and passes both unchanged into
 * an AssetUpdateModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetUpdateModel

data class AssetUpdateResponse(
    @SerializedName("ErrorMessage") val message: String?,
    @SerializedName("Status") val statusCode: Int?
) : BaseResponse {

    override fun transformToDomain(): AssetUpdateModel {
        return AssetUpdateModel(
            message = message,
            statusCode = statusCode
        )
    }
}
