/*
 * Gson-mapped place-details result that keeps only its nested geometry.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GPlaceDetailsResultResponse(
    @SerializedName("geometry")
    val geometry: GPlaceDetailsGeometryResponse
)
