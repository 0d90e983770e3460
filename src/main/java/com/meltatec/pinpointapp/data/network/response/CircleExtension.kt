/*
 * Describes a circle as a nullable Center point plus an integer radius.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class CircleExtension(
    @SerializedName("center") val center: Center?,
    @SerializedName("radius") val radius: Int?
)
