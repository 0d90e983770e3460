/*
 * Request body with an asset id under id_asset plus two nullable Int flags, each sent under its
 * own key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class AssetDetailsRequest(
    @SerializedName("id_asset")
    val idAsset: Int?,
    @SerializedName("includeAssetGeofences")
    val includeAssetGeofences: Int?,
    @SerializedName("includeAssetRulesExclusions")
    val includeAssetRulesExclusions: Int?
)
