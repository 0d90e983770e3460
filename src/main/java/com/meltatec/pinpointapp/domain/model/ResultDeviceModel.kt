/*
 * Immutable pair of a nullable device model id and name.
 */
package com.meltatec.pinpointapp.domain.model

data class ResultDeviceModel(
        val idDeviceModel: Int?,
        val name: String?
)
