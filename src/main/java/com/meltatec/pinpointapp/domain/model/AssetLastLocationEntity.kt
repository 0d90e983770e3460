package com.meltatec.pinpointapp.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Location entity of asset
 */
class AssetLastLocationEntity(
    @field:SerializedName("id_asset") val idAsset: Int?, // Asset ID number
    @field:SerializedName("id_device") val idDevice: String?, // Unique identifier of the device
    @field:SerializedName("sts") val sts: Int?, // Device status code
    @field:SerializedName("message") val message: String?, // Status message
    @field:SerializedName("gpsTime") val gpsTime: String?, // Date and time of the GPS reading
    @field:SerializedName("latitude") val latitude: Double?, // Latitude coordinate of the device's location
    @field:SerializedName("longitude") val longitude: Double?, // Longitude coordinate of the device's location
    @field:SerializedName("heading") val heading: Double?, // Heading of the device
    @field:SerializedName("altitude") val altitude: Double?, // Altitude of the device
    @field:SerializedName("gpsSpeed") val gpsSpeed: Double? // GPS speed of the device
)
