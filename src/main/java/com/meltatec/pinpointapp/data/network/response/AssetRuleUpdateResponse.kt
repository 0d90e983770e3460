/*
 * Holds the ErrorMessage and Status fields of a rule update reply and passes both unchanged into
 * an AssetRuleUpdateModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetRuleUpdateModel

data class AssetRuleUpdateResponse(
    @SerializedName("ErrorMessage") val message: String?,
    @SerializedName("Status") val statusCode: Int?
) : BaseResponse {

    override fun transformToDomain(): AssetRuleUpdateModel {
        return AssetRuleUpdateModel(
            message = message,
            statusCode = statusCode
        )
    }
}
