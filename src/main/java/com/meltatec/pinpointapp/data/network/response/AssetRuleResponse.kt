/*
 * Holds one asset rule decoded from JSON (keys set by the SerializedName annotations) and turns it
 * into an AssetRuleModel. Each scalar field is copied unchanged, and the nested category list is
 * converted item by item through each AssetCategoryResponse's own transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetCategoryModel
import com.meltatec.pinpointapp.domain.model.AssetRuleModel

data class AssetRuleResponse(
    @SerializedName("id_assetRule") val idAssetRule: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("id_assetRuleType") val idAssetRuleType: Int?,
    @SerializedName("threshold") val threshold: Int?,
    @SerializedName("smsalert") val smsalert: Int?,
    @SerializedName("enable") val enable: Int?,
    @SerializedName("trigger") val trigger: Int?,
    @SerializedName("assetCategories") val assetCategories: List<AssetCategoryResponse>?
) : BaseResponse {

    override fun transformToDomain(): AssetRuleModel {
        return AssetRuleModel(
            idAssetRule = idAssetRule,
            name = name,
            idAssetRuleType = idAssetRuleType,
            threshold = threshold,
            smsalert = smsalert,
            enable = enable,
            trigger = trigger,
            assetCategories = getMappedAssetCategories()
        )
    }

    /**
     * Returns null, not an empty list, when the payload has no assetCategories, while an empty
     * list maps to an empty list.
     */
    private fun getMappedAssetCategories(): List<AssetCategoryModel>? {
        return assetCategories?.map {
            it.transformToDomain()
        }
    }
}
