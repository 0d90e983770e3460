/*
 * Holds an asset's geofence list next to the error text and status code passed to BaseModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

data class AssetGeofenceListResponse(
    @SerializedName("ErrorMessage")
    override val message: String?,
    @SerializedName("Status")
    override val statusCode: Int?,
    @SerializedName("assetGeofences")
    val assetGeofences: List<AssetGeofence>
) : BaseModel(
    message,
    statusCode
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it; starts null.
     */
    var idAsset: Int? = null
}
