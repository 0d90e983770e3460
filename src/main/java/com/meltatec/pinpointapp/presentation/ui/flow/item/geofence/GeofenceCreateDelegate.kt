/*
 * Callbacks for whether a geofence is absent or was created.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence

interface GeofenceCreateDelegate {
    fun onGeofenceAbsent()
    fun onGeofenceCreated()
}
