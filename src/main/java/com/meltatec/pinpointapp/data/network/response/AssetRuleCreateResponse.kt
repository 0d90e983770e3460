package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetRuleCreateModel

data class AssetRuleCreateResponse (
    @SerializedName("ErrorMessage")
    val message: String?,

    @SerializedName("Status")
    val statusCode: Int?,

    @SerializedName("idAssetRule")
    val idAssetRule: Int?
): BaseResponse {
    /**
     * Arguments are positional in the order message, status, id, the same as the declaration and as
     * AssetRuleCreateModel; keep the two in step when editing.
     */
    override fun transformToDomain(): AssetRuleCreateModel =
        AssetRuleCreateModel(
            message,
            statusCode,
            idAssetRule
        )
}
