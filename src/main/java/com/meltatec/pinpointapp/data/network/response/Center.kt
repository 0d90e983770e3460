/*
 * Holds a map point whose latitude and longitude arrive as strings, and is Serializable.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Center(
    @SerializedName("lat") val lat: String?,
    @SerializedName("lng") val lng: String?
) : Serializable {
    fun toLatLng(): LatLng? {
        return if (lat != null && lng != null) {
            LatLng(lat.toDouble(), lng.toDouble())
        } else {
            null
        }
    }
}
