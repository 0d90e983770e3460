/*
 * Holds a latitude and longitude as nullable strings rather than numbers.
 */
package com.meltatec.pinpointapp.domain.model

data class CenterModel(
    val lat: String?,
    val lng: String?
)
