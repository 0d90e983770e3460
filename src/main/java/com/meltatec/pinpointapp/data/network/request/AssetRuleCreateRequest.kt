/*
 * Request body for creating an asset rule: the constructor takes company, rule type, threshold and
 * SMS flag, while trigger and category fields stay null unless assigned afterwards.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetRuleCreateRequest(
    @SerializedName("companyCode")
    val companyCode: String?,
    @SerializedName("id_assetRuleType")
    val idAssetRuleType: Int?,
    @SerializedName("threshold")
    val threshold: Int?,
    @SerializedName("smsalert")
    val smsAlert: Boolean?
) {
    @SerializedName("trigger")
    var trigger: Int? = null

    @SerializedName("assetCategories")
    var assetCategories: List<Int?>? = null

    @SerializedName("id_assetCategory")
    var idAssetCategory: Int? = null

}
