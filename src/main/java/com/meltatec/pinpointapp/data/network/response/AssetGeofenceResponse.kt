/*
 * Reads one geofence summary from JSON: an enabled flag, an id and a name.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetGeofence

data class AssetGeofenceResponse(
    @SerializedName("enable")
    val enable: Int?,
    @SerializedName("id_assetGeofence")
    val idAssetGeofence: Int?,
    @SerializedName("name")
    val name: String?
) : BaseResponse {
    /**
     * Copies the three nullable fields unchanged, and enable stays an Int.
     */
    override fun transformToDomain() =
        AssetGeofence(enable, idAssetGeofence, name)
}
