/*
 * Reads the JSON reply to a geofence-creation request and hands its error text, status code and
 * new geofence id to the domain creation model.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetGeofenceCreateModel

data class AssetGeofenceCreateResponse(
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode: Int?,
    @SerializedName("id_assetGeofence")
    val idAssetGeofence: Int?
) : BaseResponse {
    /**
     * All three values pass through unchanged and may be null.
     */
    override fun transformToDomain() =
        AssetGeofenceCreateModel(message, statusCode, idAssetGeofence)
}
