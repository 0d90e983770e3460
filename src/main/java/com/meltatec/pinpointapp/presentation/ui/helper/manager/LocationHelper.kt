/*
 * Turns a latitude and longitude given as degrees-and-minutes strings into a decimal-degree
 * LatLng. It returns null when either string is null or the converted point is out of range.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.manager

import android.util.Log
import com.google.android.gms.maps.model.LatLng

class LocationHelper {

    companion object {
        fun initCustomLocation(sLat: String?, sLon: String?): LatLng? {
            val latD: Double? = sLat?.toDouble()
            val lonD: Double? = sLon?.toDouble()
            var lat: Double? = null
            var lon: Double? = null
            var latLng: LatLng? = null

            // Convert latitude in format: DD MM.MMMMMM to DD.DDDDDD
            if (latD != null && lonD != null) {
                // Integer division keeps the degrees, and the remainder is minutes over 60. For
                // example, 4530.5 gives 45 plus 0.305 times 100 over 60, which is 45.5083.
                lat = latD.toInt() / 100 +
                        ((latD / 100) - (latD.toInt() / 100)) * 100 / 60

                // Convert longitude in format: DDD MM.MMMMMM to DDD.DDDDDD
                lon = lonD.toInt() / 100 +
                        ((lonD / 100) - (lonD.toInt() / 100)) * 100 / 60

                // Out-of-range results leave latLng null.
                if (lat in -90.00..90.00 && lon in -180.00..180.00) {
                    latLng = LatLng(lat, lon)

                    Log.d("---", latLng.latitude.toString())
                    Log.d("---", latLng.longitude.toString())
                }
            }

            return latLng
        }
    }
}
