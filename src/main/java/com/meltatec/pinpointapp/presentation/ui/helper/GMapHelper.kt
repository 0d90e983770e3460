/*
 * Draws and positions everything on a GoogleMap for device tracking: markers, history polylines
 * with timed direction arrows, polygon and circle geofences with draggable edit handles, and
 * camera moves to a point, bounds, a circle or a geocoded place name. Each create method adds its
 * object to the map at once, and most return it so the caller can change or remove it later;
 * removeMapObjects clears them all. Colour resource ids are resolved through the context when
 * drawn. The inner LocationHelper shares the same map, follows GPS fixes and recenters the camera
 * once location permission is granted.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.GeoPointDataModel
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Milliseconds, matching gpsTime as passed to Date, so arrows are at least 300000 ms, i.e. 5
 * minutes, apart.
 */
private const val ROUTE_TIME_INTERVAL_BETWEEN_ARROWS = 300000
/**
 * Added to the computed heading before the arrow icon is rotated.
 */
private const val DEFAULT_ARROW_IMAGE_ANGLE = 180f
private const val DEFAULT_LINE_DASH = 40f
private const val DEFAULT_LINE_GAP = 10f

class GMapHelper(
    private val context: Context,
    private val map: GoogleMap
) {

    companion object {
        const val START_GENERAL_ZOOM_VALUE = 2.0f

        const val DEFAULT_AREA_NAME_TO_DISPLAY = "Usa"

        private val locationPermissions =
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        fun toRadiusLatLng(center: LatLng, radiusMeters: Double): LatLng {
            return LatLng(
                center.latitude,
                center.longitude + getRadiusAngle(center, radiusMeters)
            )
        }

        /**
         * Converts a distance in metres to degrees of longitude at the centre's latitude: metres
         * over the Earth radius give radians, then degrees, divided by cos(latitude) because
         * meridians converge. Example: 1000 m at latitude 0 gives about 0.008993 degrees; at
         * latitude 60, where cos is 0.5, about 0.017986.
         */
        fun getRadiusAngle(center: LatLng, radiusMeters: Double): Double {
            val radiusEarth = 6371009.0 // Metri
            return Math.toDegrees(radiusMeters / radiusEarth) / cos(Math.toRadians(center.latitude))
        }

        /**
         * Plain arithmetic mean of each coordinate.
         */
        fun findAverageLatLngBetween(latLng1: LatLng, latLng2: LatLng): LatLng {
            return LatLng(
                (latLng1.latitude + latLng2.latitude) / 2,
                (latLng1.longitude + latLng2.longitude) / 2
            )
        }

        /**
         * Zoom used whenever the camera jumps to the user's own location.
         */
        const val NO_DATA_ZOOM_VALUE = 11.75f
        const val DEF_MAP_VIEW_ZOOM_OFFSET = 0.7f

        const val DEF_GEOFENCE_ZOOM_OFFSET = 0.7f

        const val MARKER_ANCHOR_CENTER = 0.5f
        const val MARKER_ANCHOR_END = 1.0f

        /**
         * Colour constants below are resource ids, not ARGB values; createPolygon and createCircle
         * resolve them with ContextCompat.
         */
        const val DEF_GEOFENCE_PROPERTY_FILLED = true
        const val DEF_GEOFENCE_PROPERTY_CLICKABLE = false
        const val DEF_GEOFENCE_PROPERTY_STROKE_WIDTH = 6.0f
        const val DEF_GEOFENCE_PROPERTY_STROKE_COLOR = R.color.colorRedDeviceStateInactive
        const val DEF_GEOFENCE_PROPERTY_FILL_COLOR = R.color.colorRedGeofenceFill15
        const val DEF_GEOFENCE_PROPERTY_WITHOUT_COLOR = R.color.colorPrimaryTransparent100

        const val DEF_ZOOM_VALUE = 16.45f

        const val DEF_HISTORY_LINE_WIDTH = 12.0f
        const val DEF_LOST_HISTORY_LINE_WIDTH = 8.0f
        const val DEF_HISTORY_LINE_COLOR = R.color.colorPrimaryDark
        const val DEF_LOST_HISTORY_LINE_COLOR = R.color.colorLostHistoryRoute
        const val DEF_HISTORY_LINE_DASH = 14f
        const val DEF_HISTORY_LINE_GAP = 20f
    }

    /**
     * Created with the helper and bound to this map.
     */
    val locationHelper = LocationHelper()

    // ---------------------- CREATE OBJECTS -----------------------------
    fun createMarker(
        location: LatLng,
        iconFromResource: Int? = null,
        labelText: String? = null,
        subText: String? = null,
        draggable: Boolean = false,
        anchorCenter: Boolean = false,
        rotationAngle: Float = 0f,
        visible: Boolean = true,
        movable: Boolean = false,
        showInfoWindow: Boolean = false
    ): Marker {
        // movable is another name for draggable.
        val markerOptions = MarkerOptions()
            .position(location)
            .draggable(draggable || movable)
        // The icon and its anchor are set only when a resource is given; otherwise the SDK's
        // default pin and anchor apply. A centre anchor puts the icon's middle on the point, the
        // other puts its bottom edge there like a pin tip.
        iconFromResource?.let {
            if (anchorCenter) {
                markerOptions.anchor(MARKER_ANCHOR_CENTER, MARKER_ANCHOR_CENTER)
            } else {
                markerOptions.anchor(MARKER_ANCHOR_CENTER, MARKER_ANCHOR_END)
            }
            markerOptions.icon(
                bitmapDescriptorFromVector(
                    context,
                    iconFromResource,
                    rotationAngle
                )
            )
        }
        labelText?.let {
            markerOptions.title(it)
        }
        subText?.let {
            markerOptions.snippet(it)
        }
        // Visibility and the info window are applied after the marker is on the map.
        val marker = map.addMarker(markerOptions)
        marker.isVisible = visible
        if (showInfoWindow) marker.showInfoWindow()
        return marker
    }

    // Create history line
    fun createLine(
        geoPointsList: List<LatLng>,
        dashLine: Boolean = false,
        lostHistory: Boolean = false
    ) {
        val polylineOptions = PolylineOptions()
        // Lost history is drawn thinner (8 vs 12) and in its own colour.
        polylineOptions.width(if (lostHistory) DEF_LOST_HISTORY_LINE_WIDTH else DEF_HISTORY_LINE_WIDTH)
            .color(
                ContextCompat.getColor(
                    context,
                    if (lostHistory) DEF_LOST_HISTORY_LINE_COLOR else DEF_HISTORY_LINE_COLOR
                )
            )
        // Dashed lines use 40-pixel dashes with 10-pixel gaps.
        if (dashLine) {
            polylineOptions.pattern(mutableListOf<PatternItem>(Dash(DEFAULT_LINE_DASH), Gap(DEFAULT_LINE_GAP)))
        }
        geoPointsList.forEach {
            polylineOptions.add(it)
        }

        map.addPolyline(polylineOptions)
    }

    fun createRouteArrows(historyPoints: List<GeoPointDataModel>) {
        // first() throws on an empty list. The first arrow goes on the first point at least 5
        // minutes after the start, and each later one at least 5 minutes after the previous arrow.
        // Example with times in minutes 0, 2, 6, 8, 12, 13: arrows at 6 and 12. The last point
        // never gets one because its heading needs the next point.
        var nextArrowTime = historyPoints.first().gpsTime.plus(ROUTE_TIME_INTERVAL_BETWEEN_ARROWS)
        historyPoints.forEachIndexed { idx, detailedGeoData ->
            if (detailedGeoData.gpsTime >= nextArrowTime && idx < historyPoints.size - 1) {
                createMarker(
                    location = detailedGeoData.geoPoint,
                    iconFromResource = R.drawable.ic_route_arrow,
                    labelText = DateFormatter.formatForHistory(Date(detailedGeoData.gpsTime)).toString(),
                    anchorCenter = true,
                    rotationAngle = getAngleFromHorizontalAxis(
                        detailedGeoData.geoPoint,
                        historyPoints[idx + 1].geoPoint
                    ) + DEFAULT_ARROW_IMAGE_ANGLE
                )
                // The next threshold counts from this arrow's own time, not from a fixed grid.
                nextArrowTime = detailedGeoData.gpsTime.plus(ROUTE_TIME_INTERVAL_BETWEEN_ARROWS)
            }
        }
    }

    /**
     * Computes atan2 of the longitude difference over the latitude difference, in degrees: 0 for
     * due north, 90 for due east, -90 for due west, ±180 for due south, measured in raw degrees
     * without longitude scaling.
     */
    private fun getAngleFromHorizontalAxis(point1: LatLng, point2: LatLng): Float {
        return (atan2(
            point2.longitude - point1.longitude,
            point2.latitude - point1.latitude
        ) * 180 / PI)
            .toFloat()
    }

    // Create geofence polygon
    fun createPolygon(
        geoPointsList: ArrayList<LatLng>,
        filled: Boolean = DEF_GEOFENCE_PROPERTY_FILLED,
        clickable: Boolean = DEF_GEOFENCE_PROPERTY_CLICKABLE,
        strokeWidth: Float = DEF_GEOFENCE_PROPERTY_STROKE_WIDTH,
        strokeColor: Int = DEF_GEOFENCE_PROPERTY_STROKE_COLOR,
        fillColor: Int = DEF_GEOFENCE_PROPERTY_FILL_COLOR
    ): com.google.android.gms.maps.model.Polygon {
        val polygonOptions = PolygonOptions()
            .clickable(clickable)
            .strokeWidth(strokeWidth)
            .strokeColor(ContextCompat.getColor(context, strokeColor))
        // Unfilled shapes still get a fill, from the transparent colour resource.
        if (filled) {
            polygonOptions.fillColor(ContextCompat.getColor(context, fillColor))
        } else {
            polygonOptions.fillColor(
                ContextCompat.getColor(
                    context,
                    DEF_GEOFENCE_PROPERTY_WITHOUT_COLOR
                )
            )
        }
        geoPointsList.forEach {
            polygonOptions.add(it)
        }
        // Returned so the caller can restyle or remove the geofence later.
        return map.addPolygon(polygonOptions)
    }

    // Create geofence circle
    fun createCircle(
        circleCenter: LatLng,
        radius: Double,
        filled: Boolean = DEF_GEOFENCE_PROPERTY_FILLED,
        clickable: Boolean = DEF_GEOFENCE_PROPERTY_CLICKABLE,
        strokeWidth: Float = DEF_GEOFENCE_PROPERTY_STROKE_WIDTH,
        strokeColor: Int = DEF_GEOFENCE_PROPERTY_STROKE_COLOR,
        fillColor: Int = DEF_GEOFENCE_PROPERTY_FILL_COLOR
    ): Circle {
        // The radius is in metres, as the Circle API expects.
        val circleOptions = CircleOptions()
            .clickable(clickable)
            .strokeWidth(strokeWidth)
            .strokeColor(ContextCompat.getColor(context, strokeColor))
            .center(circleCenter).radius(radius)
        if (filled) {
            circleOptions.fillColor(ContextCompat.getColor(context, fillColor))
        } else {
            circleOptions.fillColor(
                ContextCompat.getColor(
                    context,
                    DEF_GEOFENCE_PROPERTY_WITHOUT_COLOR
                )
            )
        }
        return map.addCircle(circleOptions)
    }

    // ------------------------- MOVE TO LOCATION/AREA METHODS --------------------

    fun animateToLocation(location: LatLng, zoomLevel: Float = DEF_ZOOM_VALUE) {
        // Jumps the camera straight there with moveCamera; no animation runs.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel))
    }

    //Move camera to select by "bounds"
    fun animateToBounds(geoPointsList: ArrayList<LatLng>, zoomOffset: Float = DEF_GEOFENCE_ZOOM_OFFSET) {
        // computeArea returns a south-west and a north-east corner.
        val computedArea = computeArea(geoPointsList)

        if (computedArea.size == 2) {
            // Fits the bounds with zero padding, which needs the map view to be laid out, and then
            // the zoom-out below adds the margin. Example: if fitting gives zoom 15.0, the default
            // offset 0.7 ends at 14.3.
            map.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds(
                        computedArea[0],
                        computedArea[1]
                    ), 0
                )
            )
            map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom - zoomOffset))
        }
    }

    //Move camera to select by "bounds"
    fun animateToBounds(circleCenter: LatLng, radius: Double) {
        // point2 lies due east on the circle, so mirroring it through the centre gives the west
        // corner. Both corners keep the centre's latitude, so the bounds span only longitude: for
        // centre (0, 0) and 1000 m they run from (0, -0.008993) to (0, 0.008993).
        val point2 = toRadiusLatLng(circleCenter, radius)
        map.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                LatLngBounds(
                    LatLng(
                        circleCenter.latitude - (point2.latitude - circleCenter.latitude),
                        circleCenter.longitude - (point2.longitude - circleCenter.longitude)
                    ),
                    LatLng(point2.latitude, point2.longitude)
                ), 0
            )
        )
        map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom - DEF_MAP_VIEW_ZOOM_OFFSET))
    }

    // --------------- DELETE ALL MAP OBJECTS ---------------------
    fun removeMapObjects() {
        // Removes every marker, line, polygon and circle, including those created elsewhere on
        // this map; objects returned earlier no longer show.
        map.clear()
    }

    // --------------- GEOFENCE POINTS MAKER --------------------
    fun makeCircleMarkers(center: LatLng, radius: Double, iconFromResource: Int? = null): List<Marker> {
        // Four draggable handles in order: north, south, east, west.
        val result = ArrayList<Marker>()
        result.addAll(makeCircleLatMarkers(center, radius, iconFromResource))
        result.addAll(makeCircleLngMarkers(center, radius, iconFromResource))
        return result
    }

    // --------------- GEOFENCE POLYGON POINTS MAKER --------------------
    fun makePolygonMarkers(latLngList: List<LatLng>, iconFromResource: Int? = null): List<Marker> {
        val result = ArrayList<Marker>()
        latLngList.forEach { latLng ->
            result.add(createMarker(latLng, iconFromResource, draggable = true, anchorCenter = true))
        }

        return result
    }

    // -------------- square corner points around the center --------------
    fun makeSquarePoints(center: LatLng, radius: Double): List<LatLng> {
        // Same corner math as makeSquareMarkers; change both together.
        val result = ArrayList<LatLng>()

        val centerLat = center.latitude * PI / 180.0
        val centerLng = center.longitude * PI / 180.0

        // Angles pi/4, 3pi/4, 5pi/4 and 7pi/4 pass the loop test, giving four corners NE, NW, SW,
        // SE. Each lies radius metres from the centre along a diagonal, so with radius 1000 every
        // corner is about 707 m north or south and 707 m east or west.
        var angle = PI / 4.0
        while (angle <= PI * 2.0) {
            // angular distance, 6.3781E06 being the Earth's radius in meters
            val distance = radius / 6.3781E06
            val lat = sin(angle) * distance + centerLat
            // Dividing by cos(latitude) widens the longitude offset so east-west metres match
            // north-south metres.
            val lng = distance * cos(angle) / cos(centerLat) + centerLng

            result.add(LatLng(lat * 180.0 / PI, lng * 180.0 / PI))
            angle += PI / 2
        }

        return result
    }

    // --------------- GEOFENCE SQUARE POINTS MAKER --------------------
    fun makeSquareMarkers(center: LatLng, radius: Double, iconFromResource: Int? = null): List<Marker> {
        val result = ArrayList<Marker>()

        val centerLat = center.latitude * PI / 180.0
        val centerLng = center.longitude * PI / 180.0

        var angle = PI / 4.0
        // Same four angles and corner order as makeSquarePoints, but each corner becomes a
        // draggable centre-anchored marker.
        while (angle <= PI * 2.0) {
            // angular distance, 6.3781E06 being the Earth's radius in meters
            val distance = radius / 6.3781E06
            val lat = sin(angle) * distance + centerLat
            val lng = distance * cos(angle) / cos(centerLat) + centerLng

            result.add(
                createMarker(
                    LatLng(
                        lat * 180.0 / PI,
                        lng * 180.0 / PI
                    ), iconFromResource, draggable = true, anchorCenter = true
                )
            )
            angle += PI / 2
        }

        return result
    }

    // -------------- helper for makeCircleMarkers() --------------
    private fun makeCircleLatMarkers(center: LatLng, radius: Double, iconFromResource: Int? = null): List<Marker> {
        val result = ArrayList<Marker>()

        val centerLat = center.latitude * PI / 180.0
        val centerLng = center.longitude * PI / 180.0

        // Only pi/2 and 3pi/2 pass the loop test, giving one handle due north and one due south;
        // the cosine there is about zero, so the longitude stays at the centre.
        var angle = PI / 2.0
        while (angle <= PI * 2.0) {
            // angular distance, 6.3781E06 being the Earth's radius in meters
            val distance = radius / 6.3781E06
            val lat = sin(angle) * distance + centerLat
            val lng = distance * cos(angle) / cos(centerLat) + centerLng

            result.add(
                createMarker(
                    LatLng(
                        lat * 180.0 / PI,
                        lng * 180.0 / PI
                    ), iconFromResource, draggable = true, anchorCenter = true
                )
            )
            angle += PI
        }

        return result
    }

    // -------------- helper for makeCircleMarkers() --------------

    private fun makeCircleLngMarkers(centerLatLng: LatLng, radius: Double, iconFromResource: Int? = null): ArrayList<Marker> {
        // East and west handles come from getRadiusAngle, the same longitude offset that
        // toRadiusLatLng uses.
        val result = ArrayList<Marker>()

        result.add(
            createMarker(
                LatLng(
                    centerLatLng.latitude,
                    centerLatLng.longitude + getRadiusAngle(centerLatLng, radius)
                ), iconFromResource, draggable = true, anchorCenter = true
            )
        )
        result.add(
            createMarker(
                LatLng(
                    centerLatLng.latitude,
                    centerLatLng.longitude - getRadiusAngle(centerLatLng, radius)
                ), iconFromResource, draggable = true, anchorCenter = true
            )
        )

        return result
    }

    // -------------- return number of pixels per meter
    fun getPixelsPerMeter(lat: Double, zoom: Double): Double {
        // Computes 256 times the screen density factor (densityDpi / 160) over cos(latitude) times
        // 6371009 divided by 2^zoom. Example: at latitude 0, zoom 0 and 160 dpi this is 256 /
        // 6371009, about 4.018e-5; each zoom level doubles it and 480 dpi triples it.
        val widthInPixels = 256.0
        val referenceDPI = 160.0
        val dpiFactor = context.resources.displayMetrics.densityDpi / referenceDPI
        val scaledEarthRadius = cos(Math.toRadians(lat)) * 6371009.0 / 2.0.pow(zoom)

        return widthInPixels * dpiFactor / scaledEarthRadius
    }

    // get range for 'coord SW' and 'coord NE'
    private fun computeArea(
        points: List<LatLng>
    ): List<LatLng> {
        // Seeded from the first point via the i == 0 checks, so the zero starting values never
        // count as a real extreme; an empty list leaves all four at 0.
        var south = 0.0
        var west = 0.0
        var nord = 0.0
        var est = 0.0
        val size = points.size
        for (i in 0 until size) {
            val lat = points[i].latitude
            val lng = points[i].longitude
            // Example: points (1, 5), (3, 2), (2, 4) give south 1, west 2, north 3, east 5,
            // returned as SW (1, 2) and NE (3, 5).
            if (i == 0 || lat > nord) {
                nord = lat
            }
            if (i == 0 || lat < south) {
                south = lat
            }
            if (i == 0 || lng < west) {
                west = lng
            }
            if (i == 0 || lng > est) {
                est = lng
            }
        }

        Log.d("coordSouth", south.toString())
        Log.d("coordWest", west.toString())
        Log.d("coordNord", nord.toString())
        Log.d("coordEst", est.toString())

        return try {
            listOf(
                LatLng(
                    south,
                    west
                ),
                LatLng(
                    nord,
                    est
                )
            )
        } catch (e: IllegalArgumentException) {
            listOf(
                LatLng(0.0, 0.0),
                LatLng(0.0, 0.0)
            )
        }
    }

     // return the 'name area' passed by the user and move to location
    // Geocoding waits on I/O, so it runs off the main thread; a failed lookup leaves the camera as it is.
    fun animateToArea(locationName: String, zoomLevel : Float) {
        // Asks for at most one match, so only the geocoder's best result is used; an empty result
        // does nothing.
        val geocoder = Geocoder(context)
        Single.fromCallable { geocoder.getFromLocationName(locationName, 1) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ addressList ->
        if (addressList.isNotEmpty()) {
            val lat = addressList.first().latitude
            val lon = addressList.first().longitude
            animateToLocation(LatLng(lat, lon), zoomLevel)
        }
                }, {})
    }

    /**
     * Inner class so each GPS fix can drive the outer helper's camera.
     */
    inner class LocationHelper {

        /**
         * While true, every GPS fix recenters the camera at NO_DATA_ZOOM_VALUE; while false, fixes
         * are received and ignored.
         */
        var needMoveToUserLocation = false
        private var locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        private val locationListener: LocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location?) {
                if (location != null && needMoveToUserLocation) {
                    animateToLocation(LatLng(location.latitude, location.longitude), NO_DATA_ZOOM_VALUE)
                }
            }
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String?) {}
            override fun onProviderDisabled(provider: String?) {}
        }

        fun requestLocationUpdates(activity: Activity, needMoveToUserLocation: Boolean) {
            // Without both location permissions this does nothing, quietly; otherwise it listens
            // to GPS every 5000 ms with no minimum distance.
            if (TedPermission.isGranted(activity, *locationPermissions)) {
                this.needMoveToUserLocation = needMoveToUserLocation
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    5000,
                    0f,
                    locationListener
                )
            }
        }

        /**
         * Must be called to stop the listener requestLocationUpdates registered.
         */
        fun removeLocationUpdates(activity: Activity) {
            if (TedPermission.isGranted(activity, *locationPermissions)) {
                locationManager.removeUpdates(locationListener)
            }
        }

        /**
         * Without permission it only starts the request flow; with it, it jumps to the last known
         * GPS fix if there is one, then keeps recentering on new fixes.
         */
        fun showCurrentLocation(activity: Activity) {
            if (!TedPermission.isGranted(activity, *locationPermissions)) {
                requestLocationPermission(activity)
            } else {
                val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                location?.let { animateToLocation(LatLng(it.latitude, it.longitude), NO_DATA_ZOOM_VALUE) }
                requestLocationUpdates(activity, true)
            }
        }

        private fun requestLocationPermission(activity: Activity) {
            // If the library reports the permissions cannot be requested, nothing happens and no
            // message is shown.
            if (TedPermission.canRequestPermission(activity, *locationPermissions)) {
                if (TedPermission.isGranted(activity, *locationPermissions)) {
                    requestLocationUpdates(activity, true)
                } else {
                    TedPermission.with(activity)
                        .setPermissionListener(object : PermissionListener {
                            override fun onPermissionGranted() {
                                // Re-entering showCurrentLocation now takes the granted branch and
                                // centres the map.
                                showCurrentLocation(activity)
                            }

                            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.unable_to_determine_location),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }).setPermissions(*locationPermissions).check()
                }
            }
        }
    }
}
