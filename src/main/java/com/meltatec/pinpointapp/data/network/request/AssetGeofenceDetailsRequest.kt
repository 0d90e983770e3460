/*
 * With no SerializedName, the property name id_assetGeofence itself becomes the JSON key.
 */
package com.meltatec.pinpointapp.data.network.request

data class AssetGeofenceDetailsRequest(
    val id_assetGeofence: Int?
)
