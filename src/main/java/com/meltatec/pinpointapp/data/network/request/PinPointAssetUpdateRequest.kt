/*
 * Sends an asset id plus a category base id that can be assigned later.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Generated equals, hashCode and toString use only idAsset and ignore idAssetCategoryBase.
 */
data class PinPointAssetUpdateRequest(
    @SerializedName("id_asset") val idAsset: Int?,
) {
    @SerializedName("id_assetCategoryBase")
    var idAssetCategoryBase: Int? = null
}
