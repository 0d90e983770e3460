/*
 * Holds a feature geometry's type string and its list of coordinate numbers, as Gson parses them.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class SearchFeatureGeometryResponse(
    @SerializedName("type")
    val type: String,
    @SerializedName("coordinates")
    val coordinates: List<Double>,
)
