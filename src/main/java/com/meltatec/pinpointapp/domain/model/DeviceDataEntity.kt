/*
 * Describes one device with nullable text fields and an Int picture value that defaults to null.
 */
package com.meltatec.pinpointapp.domain.model

data class DeviceDataEntity(
    val deviceTitle: String?,
    val deviceStatus: String?,
    val deviceSpecification: String?,
    val devicePicture: Int? = null
)
