/*
 * Holds an editable geofence shape for a map and keeps it in step with marker drags. Vertices or
 * square corners live in geoPoints, and the circle lives in circleExtension and radius. The drawn
 * Polygon and Circle are kept through savePolygon and saveCircle so that later edits update them
 * in place. A drag runs onMarkerDragStart, then onMarkerDrag many times, then onMarkerDragEnd, and
 * geofenceType chooses whether the circle, the square or the polygon is reshaped. The view
 * supplies marker lists, square corners and screen projections, and this class writes the results
 * back into its shared state.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.graphics.Point
import android.location.Location

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.meltatec.pinpointapp.data.network.request.CircleExtension
import com.meltatec.pinpointapp.data.network.response.Center
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceType
import com.meltatec.pinpointapp.presentation.ui.helper.findMarkerPositionById
import com.meltatec.pinpointapp.presentation.ui.helper.showMarkers
import com.meltatec.pinpointapp.presentation.ui.helper.showOnlyActiveMarkerVisible
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper

abstract class BaseGeofenceCreatePresenter<T : BaseGeofenceCreatePresenter.View> : BaseGeofencePresenter<T>() {
    /**
     * Last saved circle; its radius is stored as an Int, so fractional metres are dropped.
     */
    var circleExtension: CircleExtension? = null
    /**
     * Shape vertices in drawing order; redrawPolygon assumes index i here matches markers[i].
     */
    @JvmField val geoPoints = ArrayList<LatLng>()
    var geofenceType: GeofenceType? = null

    protected var polygon: Polygon? = null
    protected var circle: Circle? = null

    var radius: Double? = null
    var markers: ArrayList<Marker> = ArrayList()
    var markerClickedId: String? = null
    var isCustomGeofence = false

    /**
     * Index in geoPoints of the vertex edited last; stays -1 until redrawPolygon or
     * changeGeoPointWith sets it.
     */
    var lastChangedPosition: Int = -1

    /**
     * Remembers which marker is dragged and hides every other marker until onMarkerDragEnd calls
     * showMarkers.
     */
    fun onMarkerDragStart(marker: Marker) {
        markerClickedId = marker.id
        markers.showOnlyActiveMarkerVisible(marker)
    }

    fun redrawCircleWithMarkers(marker: Marker?) {
    }

    /**
     * Only the shape is updated while dragging; the markers are rebuilt once, in onMarkerDragEnd.
     */
    fun onMarkerDrag(marker: Marker) {
        when (geofenceType) {
            GeofenceType.CIRCLE -> redrawCircle(marker)
            GeofenceType.SQUARE -> {
                redrawSquare(marker)
                // The square's corners are taken back from the view after the circle radius
                // changes, so geoPoints and the polygon follow the new size.
                reinitSquarePoints(getView()?.getSquarePointsList())
            }
            GeofenceType.POLYGON -> redrawPolygon(marker)
            else -> {
            }
        }
    }

    fun onMarkerDragEnd(marker: Marker) {
        // Old markers are removed from the map before the view's fresh list replaces them, so no
        // stale markers remain.
        clearMarkers()
        when (geofenceType) {
            GeofenceType.CIRCLE -> {
                redrawCircle(marker)
                redrawMarkers(getView()?.getMarkersList(GeofenceType.CIRCLE))
            }
            GeofenceType.SQUARE -> {
                redrawSquare(marker)
                reinitSquarePoints(getView()?.getSquarePointsList())
                redrawMarkers(getView()?.getMarkersList(GeofenceType.SQUARE))
            }
            GeofenceType.POLYGON -> {
                redrawPolygon(marker)
                redrawMarkers(getView()?.getMarkersList(GeofenceType.POLYGON))
            }
            else -> {
            }
        }

        markers.showMarkers()
    }

    fun clearMarkers() {
        for (marker in markers) {
            marker.remove()
        }
    }

    /**
     * A null list leaves the current markers untouched; otherwise the contents are replaced, not
     * merged.
     */
    fun redrawMarkers(markers: List<Marker>?) {
        markers?.let {
            this.markers.clear()
            this.markers.addAll(it)
        }
    }

    private fun isShapeExpand(marker: Marker): Boolean {
        val pointsCenter = GMapHelper.findAverageLatLngBetween(geoPoints[0], geoPoints[2])

        val distancePrev = FloatArray(10)
        Location.distanceBetween(geoPoints[lastChangedPosition].latitude,
                geoPoints[lastChangedPosition].longitude, pointsCenter.latitude, pointsCenter.longitude, distancePrev)
        val distanceCurr = FloatArray(10)
        Location.distanceBetween(marker.position.latitude, marker.position.longitude,
                pointsCenter.latitude, pointsCenter.longitude, distanceCurr)
        return distanceCurr[0] > distancePrev[0]
    }

    /**
     * Compares screen projections with integer division: with the centre at (100,100), the old
     * corner at (150,150) and the new one at (200,200), both ratios are 2, so it returns true. A
     * zero old offset on either axis throws ArithmeticException, which yields false.
     */
    fun isDragEnabled(newPosition: LatLng): Boolean {
        val square = getView()?.latLngToPoint(GMapHelper.findAverageLatLngBetween(geoPoints[0], geoPoints[2]))
        val oldPoint = getView()?.latLngToPoint(geoPoints[lastChangedPosition])
        val newPoint = getView()?.latLngToPoint(newPosition)

        try {
            return (newPoint!!.x - square!!.x) / (oldPoint!!.x - square.x) == (newPoint.y - square.y) / (oldPoint.y - square.y)
        } catch (e: ArithmeticException) {
        }
        return false

    }

    /**
     * The radius is the straight-line distance in metres from the stored circle centre to the
     * dragged marker; the centre itself stays fixed.
     */
    fun redrawCircle(marker: Marker?) {
        marker?.apply {
            val distance = FloatArray(10)
            Location.distanceBetween(circleExtension?.center?.lat!!.toDouble(),
                    circleExtension?.center?.lng!!.toDouble(),
                    marker.position.latitude, marker.position.longitude, distance)


            //distance calculate from cordinates
            radius = distance[0].toDouble()
            saveNewCircle(circleExtension?.center!!, distance[0].toDouble())

            circle?.radius = distance[0].toDouble()
        }
    }

    fun redrawSquare(marker: Marker?) {
        marker?.apply {
            // The centre is the midpoint of corners 0 and 2, the opposite corners of the square.
            val center = GMapHelper.findAverageLatLngBetween(getGeoPoints()[0], getGeoPoints()[2])
            val distance = FloatArray(10)
            Location.distanceBetween(center.latitude, center.longitude,
                    marker.position.latitude, marker.position.longitude, distance)
            saveNewCircle(center, distance[0].toDouble())

            circle?.radius = distance[0].toDouble()
        }
    }

    /**
     * A null list leaves geoPoints and the polygon as they are.
     */
    fun reinitSquarePoints(latLngPoints: List<LatLng>?) {
        latLngPoints?.let {
            geoPoints.clear()
            geoPoints.addAll(it)
            polygon?.points = geoPoints
        }
    }

    // Corner of the square around the center, picked by marker position
    private fun createNewSquareLatLng(markerPosition: Int, radius: Double, centerLatLng: LatLng): LatLng {
        var lat: Double = 0.0
        var lng: Double = 0.0
        when (markerPosition) {
            0 -> {
                lat = centerLatLng.latitude + GMapHelper.getRadiusAngle(centerLatLng, radius)
                lng = centerLatLng.longitude - GMapHelper.getRadiusAngle(centerLatLng, radius)
            }

            1 -> {
                lat = centerLatLng.latitude + GMapHelper.getRadiusAngle(centerLatLng, radius)
                lng = centerLatLng.longitude + GMapHelper.getRadiusAngle(centerLatLng, radius)
            }

            2 -> {
                lat = centerLatLng.latitude - GMapHelper.getRadiusAngle(centerLatLng, radius)
                lng = centerLatLng.longitude + GMapHelper.getRadiusAngle(centerLatLng, radius)
            }

            3 -> {
                lat = centerLatLng.latitude - GMapHelper.getRadiusAngle(centerLatLng, radius)
                lng = centerLatLng.longitude - GMapHelper.getRadiusAngle(centerLatLng, radius)
            }
        }
        return LatLng(lat, lng)
    }

    fun redrawPolygon(marker: Marker?) {
        // The marker's index in markers is used as the index into geoPoints; -1 (not found)
        // changes nothing.
        lastChangedPosition = markers.findMarkerPositionById(marker!!.id)
        if (lastChangedPosition != -1) {
            geoPoints.removeAt(lastChangedPosition)
            geoPoints.add(lastChangedPosition, markers[lastChangedPosition].position)
            polygon?.points = geoPoints
        }
    }

    /**
     * oldLatLng must be in geoPoints, or add is called with index -1. With duplicate entries,
     * indexOf and remove both act on the first match, so that entry is replaced in place.
     */
    fun changeGeoPointWith(oldLatLng: LatLng, newLatLng: LatLng) {
        lastChangedPosition = geoPoints.indexOf(oldLatLng)
        geoPoints.remove(oldLatLng)
        geoPoints.add(lastChangedPosition, newLatLng)
        polygon?.points = geoPoints
    }

    /**
     * Does nothing unless isCustomGeofence is set. The polygon is drawn only once there are at
     * least three points, and a draggable marker is requested for every point, not just the new
     * one.
     */
    fun createMarkerOrPolygon(geoPoint: LatLng?) {
        if (isCustomGeofence) {
            geoPoint?.let { geoPoints.add(it) }

            if (geoPoints.size > 2)
                getView()?.redrawPolygon(geoPoints)

            markers.clear()
            geoPoints.forEach {
                getView()?.createMarker(it, true)
            }
        }
    }

    fun getGeoPoints(): List<LatLng> {
        return geoPoints
    }

    fun saveNewGeoPoint(latLng: LatLng) {
        geoPoints.add(latLng)
    }

    /**
     * Truncates the radius, so 1234.7 is stored as 1234.
     */
    fun saveNewCircle(center: Center, radius: Double) {
        circleExtension = CircleExtension(center, radius.toInt())
    }

    /**
     * Stores the coordinates as strings, matching the Center used by the network model.
     */
    fun saveNewCircle(center: LatLng, radius: Double) {
        circleExtension = CircleExtension(Center(center.latitude.toString(), center.longitude.toString()), radius.toInt())
    }

    fun savePolygon(polygon: Polygon) {
        this.polygon = polygon
    }

    fun saveCircle(circle: Circle) {
        this.circle = circle
    }

    /**
     * Map operations the presenter needs from its screen, including the projection used by
     * isDragEnabled.
     */
    interface View : BaseGeofencePresenter.View {
        fun clearMap()

        fun getMarkersList(geofenceType: GeofenceType): List<Marker>
        fun redrawPolygon(geoPointsList: List<LatLng>)
        fun createMarker(geoPoint: LatLng?, isDraggable: Boolean = false)
        fun latLngToPoint(latLng: LatLng): Point
        fun getSquarePointsList(): List<LatLng>
    }

    // We should clear pattern on map and clear geoPointsList. Do deinit
    fun clearGeofenceData() {
        getView()?.clearMap()
        geoPoints.clear()
    }
}
