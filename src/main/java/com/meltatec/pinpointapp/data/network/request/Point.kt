/*
 * Keeps latitude and longitude as nullable strings; implementing Serializable allows Java object
 * serialization.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Point(
    @SerializedName("lat")
    val lat: String? = null,
    @SerializedName("lng")
    val lng: String? = null
) : Serializable
