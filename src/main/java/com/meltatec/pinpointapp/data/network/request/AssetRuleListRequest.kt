/*
 * Request body asking for the asset rules of one company by code.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetRuleListRequest(
    @SerializedName("companyCode")
    val companyCode: String?
)
