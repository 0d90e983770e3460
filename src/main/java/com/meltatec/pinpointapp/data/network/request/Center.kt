/*
 * Map point whose latitude and longitude are held as strings, sent under the names lat and lng.
 */
package com.meltatec.pinpointapp.data.network.request

data class Center(
    val lat: String,
    val lng: String
)
