/*
 * Describes one geofence linked to an asset, with an enable flag.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetGeofence(
    val enable: Int?,
    val idAssetGeofence: Int?,
    val name: String?
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var idGeofenceType: Int? = null
}
