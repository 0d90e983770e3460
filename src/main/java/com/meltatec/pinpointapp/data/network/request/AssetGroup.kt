/*
 * Holds a non-null group id serialized under id_assetGroup.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetGroup(
    @SerializedName("id_assetGroup")
    val idAssetGroup: Int
)
