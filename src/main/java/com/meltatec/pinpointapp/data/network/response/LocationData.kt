/*
 * Gson model of one position report. Every property is nullable, so a key missing from the JSON
 * leaves that property null rather than failing parsing.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

class LocationData(
    @SerializedName("gpsTime")
    val gpsTime: String?,

    @SerializedName("latitude")
    val latitude: Double?,

    @SerializedName("longitude")
    val longitude: Double?,

    @SerializedName("fixStat")
    val fixStat: Int?,

    @SerializedName("lostFixTime")
    val lostFixTime: Int?,

    @SerializedName("altitude")
    val altitude: Double?,

    @SerializedName("gpsSpeed")
    val gpsSpeed: Double?,
)
