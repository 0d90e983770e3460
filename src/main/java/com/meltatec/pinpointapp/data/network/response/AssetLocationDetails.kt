/*
 * Maps a Gson-parsed asset record into its domain entity. The id and the LocationData list are
 * handed over exactly as parsed, nulls included.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetLocationDetailsEntity

class AssetLocationDetails(
    @SerializedName("id_asset")
    val idAsset: Int?,
    @SerializedName("locationList")
    val locationList: List<LocationData>?,
): BaseResponse {
    override fun transformToDomain(): AssetLocationDetailsEntity {
        return AssetLocationDetailsEntity(idAsset, locationList)
    }
}
