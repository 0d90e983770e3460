/*
 * Request body whose asset ids are sent as a JSON array under assetList.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class AssetLastLocationRequest(
    @SerializedName("assetList")
    val assetList: List<Int>?
)
