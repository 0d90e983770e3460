/*
 * Geometry part of a place details reply, holding only its location.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GPlaceDetailsGeometryResponse(
    @SerializedName("location")
    val location: GPlaceDetailsLocationResponse
)
