/*
 * Holds one asset geofence as Gson parses it from JSON; it declares no transformToDomain mapping.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetGeofence(
    @SerializedName("active")
    val active: Int,
    @SerializedName("circleExtension")
    val circleExtension: CircleExtension,
    @SerializedName("enable")
    val enable: Int,
    @SerializedName("id_assetGeofence")
    val id_assetGeofence: Int,
    @SerializedName("id_geofenceType")
    val id_geofenceType: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("points")
    val points: List<Any>,
    @SerializedName("shape")
    val shape: String,
    @SerializedName("triggerWithin")
    val triggerWithin: Int
){
    /**
     * Declared in the class body, so it stays outside the data class equals, hashCode, toString
     * and copy, and starts as null.
     */
    var isEnabled: Int? = null
}
