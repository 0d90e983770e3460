/*
 * Pairs a device model's numeric id with its name, both non-null.
 */
package com.meltatec.pinpointapp.data.network.response

data class DeviceModel (
    val id_deviceModel   : Int,
    val name    : String
)
