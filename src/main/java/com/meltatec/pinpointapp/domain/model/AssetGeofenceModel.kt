/*
 * Holds one asset geofence: its name, shape, untyped point list, circle extension, type id and Int
 * status fields.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetGeofenceModel(
    val active: Int,
    val circleExtension: CircleExtensionModel,
    val enable: Int,
    val id_assetGeofence: Int,
    val id_geofenceType: Int,
    val name: String,
    val points: List<Any>,
    val shape: String,
    val triggerWithin: Int
)
