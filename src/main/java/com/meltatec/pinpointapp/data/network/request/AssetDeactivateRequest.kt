/*
 * Request body whose idAsset value is written under the id_asset key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class AssetDeactivateRequest(
    @SerializedName("id_asset")
    val idAsset: Int?
)
