/*
 * Pairs a map coordinate with a GPS time and a mutable point type that defaults to TRANSITIONAL.
 */
package com.meltatec.pinpointapp.domain.model

import com.google.android.gms.maps.model.LatLng

data class GeoPointDataModel(
        val geoPoint: LatLng,
        val gpsTime: Long,
        var pointType: PointType = PointType.TRANSITIONAL)
