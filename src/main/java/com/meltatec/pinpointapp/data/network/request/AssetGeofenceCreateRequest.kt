/*
 * Mutable request body for creating a geofence. It is built empty and then filled field by field.
 * Implementing Serializable lets an instance go through Java serialization as well as Gson.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AssetGeofenceCreateRequest : Serializable {

    @SerializedName("shape")
    var shape: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("id_geofenceType")
    var idGeofenceType: Int? = null
    /**
     * Non-null with a default of 0, so a value is present even when a caller never sets it, unlike
     * the nullable fields.
     */
    @SerializedName("enable")
    var enable: Int = 0
    @SerializedName("points")
    var points: List<Point>? = null
    @SerializedName("circleExtension")
    var circleExtension: CircleExtension? = null

    @SerializedName("companyCode")
    var companyCode: String? = null

}
