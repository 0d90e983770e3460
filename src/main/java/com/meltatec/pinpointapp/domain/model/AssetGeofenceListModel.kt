/*
 * Carries a message, an optional status code and the asset geofence list.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetGeofenceListModel(

	val message: String?,

	val statusCode: Int?,

	val assetGeofences: List<AssetGeofence>,

)
