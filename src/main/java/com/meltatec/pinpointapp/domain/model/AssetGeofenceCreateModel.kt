/*
 * Returns a new asset geofence id with the message and status code.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetGeofenceCreateModel(
    override val message: String?,
    override val statusCode: Int?,
    val idAssetGeofence: Int?,
) : BaseModel(message, statusCode)
