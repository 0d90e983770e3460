/*
 * Request body naming a single asset rule by id, under key idAssetRule.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetRuleDetailsRequest(
    @SerializedName("idAssetRule")
    val idAssetRule: Int?
)
