/*
 * Latitude and longitude read from lat and lng as non-null doubles.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GPlaceDetailsLocationResponse (
    @SerializedName("lat")
    val lat : Double,
    @SerializedName("lng")
    val lng : Double,
)
