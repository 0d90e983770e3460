/*
 * Battery alert record. Every field is nullable, so consumers must handle absent values.
 */
package com.meltatec.pinpointapp.data.network.response

data class AlertBatteryResponse(
    val batteryLevel: Double?,
    val batteryVoltage: Double?,
    val timestamp: Int?,
    val assetName: String?,
    val assetCategoryName: String?,
    val idDevice: String?
)
