/*
 * Geofence alert record naming the asset and geofence. Any field may be null.
 */
package com.meltatec.pinpointapp.data.network.response

data class AlertGeofenceResponse(
    val timestamp: Int?,
    val assetName: String?,
    val assetCategoryName: String?,
    val idDevice: String?,
    val assetGeofenceName: String?
)
