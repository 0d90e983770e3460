/*
 * Callback for a chosen geofence; both the id and the name may be null.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence

interface GeofenceDelegate {
    fun onGeofenceSelected(geofenceId: Int?, geofenceName: String?)
}
