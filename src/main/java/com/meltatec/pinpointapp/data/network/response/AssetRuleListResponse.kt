/*
 * Gson reads a rule-list reply holding a status, an error message and a rule array.
 * transformToDomain converts each rule through AssetRuleResponse's own transformToDomain and wraps
 * the status, message and rules in AssetRuleListModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetRuleListModel
import com.meltatec.pinpointapp.domain.model.AssetRuleModel

data class AssetRuleListResponse(
    @SerializedName("Status")
    val statusCode: Int?,

    @SerializedName("ErrorMessage")
    val message: String?,

    @SerializedName("assetRules")
    val assetRules: List<AssetRuleResponse>?
) : BaseResponse {

    override fun transformToDomain(): AssetRuleListModel =
        AssetRuleListModel(
            message,
            statusCode,
            getMappedAssetRules()
        )

    private fun getMappedAssetRules(): List<AssetRuleModel>? {
        // A missing rules array stays null, while an empty array yields an empty list.
        return assetRules?.map { it.transformToDomain() }
    }
}
