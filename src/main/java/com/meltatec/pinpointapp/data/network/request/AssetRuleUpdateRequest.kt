/*
 * Request body for updating an asset rule: only the rule id is a constructor argument, and every
 * other field starts null until the caller sets it before sending.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetRuleUpdateRequest(
    @SerializedName("id_assetRule")
    val idAssetRule: Int?
) {
    @SerializedName("trigger")
    var trigger: Int? = null

    @SerializedName("threshold")
    var threshold: Int? = null

    @SerializedName("id_assetRuleType")
    var idAssetRuleType: Int? = null

    @SerializedName("smsalert")
    var smsAlert: Boolean? = null

    /**
     * enable and active are separate Boolean flags, each sent under its own key.
     */
    @SerializedName("enable")
    var enable: Boolean? = null

    @SerializedName("active")
    var active: Boolean? = null

    @SerializedName("id_assetCategory")
    var idAssetCategory: Int? = null

    /**
     * Carries a list of category ids beside the single id_assetCategory value.
     */
    @SerializedName("assetCategories")
    var assetCategories: List<Int?>? = null
}
