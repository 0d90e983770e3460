/*
 * Geofence update body, also Serializable. Only the id is fixed at construction, and every other
 * field starts null until a caller sets it.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AssetGeofenceUpdateRequest(
    @SerializedName("id_assetGeofence")
    val idAssetGeofence: Int?
) : Serializable {

    @SerializedName("shape")
    var shape: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("id_geofenceType")
    var idGeofenceType: Int? = null
    /**
     * A nullable Int under the key active, whereas the create body uses a non-null enable that
     * defaults to 0.
     */
    @SerializedName("active")
    var active: Int? = null
    @SerializedName("points")
    var points: List<Point>? = null
    @SerializedName("circleExtension")
    var circleExtension: CircleExtension? = null
}
