/*
 * Finds the geofence screens' map view and its GoogleMap for tests.
 */
package com.meltatec.pinpointapp.geofence

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.meltatec.pinpointapp.R
import standin.phone.Phone

/** The geofence screens' map view. */
fun Phone.mapView(): MapView = top().findViewById(R.id.mvMapG)

fun Phone.map(): GoogleMap {
    var map: GoogleMap? = null
    // map!! throws unless getMapAsync runs its callback before returning.
    mapView().getMapAsync { map = it }
    return map!!
}
