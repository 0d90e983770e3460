package com.meltatec.pinpointapp.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Location entity of asset
 */
class AssetLastLocationEntity(// Asset ID number
    @field:SerializedName("id_asset") val idAsset: Int?, // Unique identifier of the device
    @field:SerializedName("id_device") val idDevice: String?, // Device status code
    @field:SerializedName("sts") val sts: Int?, // Status message
    @field:SerializedName("message") val message: String?, // Date and time of the GPS reading
    @field:SerializedName("gpsTime") val gpsTime: String?, // Latitude coordinate of the device's location
    @field:SerializedName("latitude") val latitude: Double?, // Longitude coordinate of the device's location
    @field:SerializedName("longitude") val longitude: Double?, // Heading of the device
    @field:SerializedName("heading") val heading: Double?, // Altitude of the device
    @field:SerializedName("altitude") val altitude: Double?, // GPS speed of the device
    @field:SerializedName("gpsSpeed") val gpsSpeed: Double?
)
