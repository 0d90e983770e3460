/*
 * Parsed counts for the asset report. Each count is a nullable Int, so a missing key leaves null
 * instead of zero.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetReportStats(
    @SerializedName("totalAssets")
    val totalAssets: Int?,
    @SerializedName("geofenceAlerts")
    val geofenceAlerts: Int?,
    @SerializedName("rulesAlerts")
    val rulesAlerts: Int?,
    @SerializedName("messagesSent")
    val messagesSent: Int?,
)
