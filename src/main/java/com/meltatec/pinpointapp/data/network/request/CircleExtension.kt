/*
 * Serializable circle shape with an integer radius whose center comes from the response package,
 * not the request Center.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.response.Center
import java.io.Serializable

data class CircleExtension(
    @SerializedName("center")
    val center: Center,
    @SerializedName("radius")
    val radius: Int
): Serializable
