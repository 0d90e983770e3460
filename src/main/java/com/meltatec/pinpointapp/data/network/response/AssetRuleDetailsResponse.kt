/*
 * Gson fills this from a rule-details reply, and each field stays null when its key is absent.
 * transformToDomain then copies the scalar fields into AssetRuleDetailsModel. It converts each
 * nested category response through that response's own transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetCategoryModel
import com.meltatec.pinpointapp.domain.model.AssetRuleDetailsModel

data class AssetRuleDetailsResponse(
    @SerializedName("Status")
    val statusCode: Int?,

    @SerializedName("ErrorMessage")
    val message: String?,

    @SerializedName("idAssetRule")
    val idAssetRule: Int?,

    @SerializedName("active")
    val active: Int?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("id_assetRuleType")
    val idAssetRuleType: Int?,

    @SerializedName("threshold")
    val threshold: Int?,

    @SerializedName("smsalert")
    val smsalert: Int?,

    @SerializedName("enable")
    val enable: Int?,

    @SerializedName("trigger")
    val trigger: Int?,

    @SerializedName("assetCategories")
    val assetCategories: List<AssetCategoryResponse>?,
) : BaseResponse {
    /**
     * Arguments are positional and follow the model's order, with message ahead of statusCode even
     * though the declaration lists Status first. The six Int fields after name would swap silently
     * if misordered.
     */
    override fun transformToDomain(): AssetRuleDetailsModel =
        AssetRuleDetailsModel(
            message,
            statusCode,
            idAssetRule,
            active,
            name,
            idAssetRuleType,
            threshold,
            smsalert,
            enable,
            trigger,
            getMappedAssetCategories()
        )

    private fun getMappedAssetCategories(): List<AssetCategoryModel>? {
        // A missing category list stays null rather than becoming empty, while an empty list maps
        // to an empty list.
        return assetCategories?.map { it.transformToDomain() }
    }
}
