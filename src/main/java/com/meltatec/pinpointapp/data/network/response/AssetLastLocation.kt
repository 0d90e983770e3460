/*
 * Holds one asset's last reported GPS fix as read from JSON and converts it field by field into
 * AssetLastLocationEntity.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetLastLocationEntity

/**
 * A plain class, so instances compare by identity. Every field is nullable, so a fix with missing
 * values still parses.
 */
class AssetLastLocation(
    @SerializedName("id_asset")
    val idAsset: Int?,
    @SerializedName("id_device")
    val idDevice: String?,
    @SerializedName("sts")
    val sts: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("gpsTime")
    val gpsTime: String?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("heading")
    val heading: Double?,
    @SerializedName("altitude")
    val altitude: Double?,
    @SerializedName("gpsSpeed")
    val gpsSpeed: Double?
) : BaseResponse {
    /**
     * Arguments are positional and several are Doubles, so a reordering of the entity's parameters
     * would compile silently with swapped values.
     */
    override fun transformToDomain() = AssetLastLocationEntity(
        idAsset, idDevice, sts, message, gpsTime, latitude, longitude, heading, altitude, gpsSpeed
    )
}
