/*
 * Request body for updating an asset: the constructor fixes the asset id, and the remaining fields
 * start null for the caller to fill. The active flag and the enable/disable pairs are Int here,
 * not Boolean.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetUpdateRequest(
    @SerializedName("id_asset")
    val idAsset: Int?
) {
    @SerializedName("active")
    var active: Int? = null

    @SerializedName("assetGroups")
    var assetGroups: List<AssetGroup>? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * The enable and disable fields for geofences and rules are independent, so both may be set at
     * once.
     */
    @SerializedName("disableAssetGeofence")
    var disableAssetGeofence: Int? = null

    @SerializedName("disableAssetRule")
    var disableAssetRule: Int? = null

    @SerializedName("enableAssetGeofence")
    var enableAssetGeofence: Int? = null

    @SerializedName("enableAssetRule")
    var enableAssetRule: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("shortName")
    var shortName: String? = null
}
