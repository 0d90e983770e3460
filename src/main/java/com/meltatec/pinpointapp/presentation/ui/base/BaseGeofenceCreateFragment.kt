/*
 * Base map fragment for drawing a new geofence: it turns map taps, marker drags and shape-selector
 * choices into presenter calls, and draws what the presenter asks for through gMapHelper. Control
 * flows from user input into the presenter, which calls back view methods such as createMarker,
 * redrawPolygon and clearMap. The shape type, circle, points and markers are held by the
 * presenter; the fragment reads them to draw and to hand them to subclasses. The circle and square
 * creators read the map's projection and camera, so they rely on map being available.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.graphics.Point

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceType
import com.meltatec.pinpointapp.presentation.ui.helper.transformToPointsList
import com.meltatec.pinpointapp.presentation.views.ShapeSelector
import com.meltatec.pinpointapp.presentation.views.ShapeSelectorItem

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BaseGeofenceCreatePresenter::class)
abstract class BaseGeofenceCreateFragment<P : BaseGeofenceCreatePresenter<*>, R : Any> : BaseGeofenceFragment<P, R>(),
        BaseGeofenceCreatePresenter.View {

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Each tap passes its coordinate to the presenter's createMarkerOrPolygon; these listeners
        // are set after super.onMapReady, which runs first.
        map.setOnMapClickListener { latLng ->
            presenter.createMarkerOrPolygon(latLng)
        }
        map.setOnMarkerDragListener(onMarkerDragListener)
    }

    override fun getSquarePointsList(): List<LatLng> {
        val geoPoints: ArrayList<LatLng> = arrayListOf()
        with(gMapHelper) {
            // Corners come from the saved circle's center and radius; the !! operators throw if
            // circleExtension, its center or its radius is null, so this needs a saved circle.
            geoPoints.addAll(makeSquarePoints(presenter.circleExtension?.center!!.toLatLng()!!,
                    presenter.circleExtension?.radius!!.toDouble()))
        }
        return geoPoints
    }

    override fun getMarkersList(geofenceType: GeofenceType): List<Marker> {
        val markers: ArrayList<Marker> = arrayListOf()
        // Circle and square markers are built from the saved circle, polygon markers from the
        // presenter's geoPoints; the same !! rule applies to the first two branches.
        when (geofenceType) {
            GeofenceType.CIRCLE -> {
                with(gMapHelper) {
                    markers.addAll(makeCircleMarkers(presenter.circleExtension?.center!!.toLatLng()!!,
                            presenter.circleExtension?.radius!!.toDouble(),
                            com.meltatec.pinpointapp.R.drawable.ic_geofence_marker))
                }
            }
            GeofenceType.SQUARE -> {
                with(gMapHelper) {
                    markers.addAll(makeSquareMarkers(presenter.circleExtension?.center!!.toLatLng()!!,
                            presenter.circleExtension?.radius!!.toDouble(),
                            com.meltatec.pinpointapp.R.drawable.ic_geofence_marker))
                }
            }
            GeofenceType.POLYGON -> {
                with(gMapHelper) {
                    markers.addAll(makePolygonMarkers(presenter.geoPoints, com.meltatec.pinpointapp.R.drawable.ic_geofence_marker))
                }
            }
        }
        return markers
    }

    override fun initViews() {
        initShapeSelector()
    }

    override fun createMarker(geoPoint: LatLng?, draggable: Boolean) {
        // A null coordinate draws nothing; otherwise the new marker is appended to
        // presenter.markers so the presenter can clear or redraw it later.
        geoPoint?.let {
            presenter.markers.add(gMapHelper.createMarker(geoPoint,
                    com.meltatec.pinpointapp.R.drawable.ic_geofence_marker, draggable = draggable, visible = true))
        }
    }

    override fun redrawPolygon(points: List<LatLng>) {
        initShapeToolsTitle()
        geofenceCreateDelegate?.onGeofenceCreated()
        // Existing map objects are removed before the new polygon is created, so only one outline
        // shows; points must be a java.util.ArrayList at runtime because of the cast.
        gMapHelper.removeMapObjects()
        presenter.savePolygon(gMapHelper.createPolygon(points as java.util.ArrayList<LatLng>, false))
    }

    override fun clearMap() {
        gMapHelper.removeMapObjects()
    }

    override fun latLngToPoint(latLng: LatLng): Point {
        return map.projection.toScreenLocation(latLng)
    }

    fun getGeofenceType(): GeofenceType? = presenter.geofenceType

    /**
     * Converts the presenter's LatLng points into the network request Point type.
     */
    fun getGeofencePoints(): List<com.meltatec.pinpointapp.data.network.request.Point> = presenter.geoPoints.transformToPointsList()

    fun getCircleGeofence() = presenter.circleExtension

    protected open fun setDefaultGeofenceScreen() {
        presenter.isCustomGeofence = false
        presenter.clearGeofenceData()
    }

    protected open fun createCircleGeofence() {
        // If the activity or display is null, point stays at 0,0 and the center becomes the
        // top-left screen pixel.
        val display = activity?.windowManager?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        val height = point.y
        val width = point.x
        val center = Point(width / 2, height / 2)
        val centerGeolocation = map.projection.fromScreenLocation(center)
        val centerLatLng = LatLng(centerGeolocation.latitude, centerGeolocation.longitude)
        val pixelsPerMeter = gMapHelper.getPixelsPerMeter(centerGeolocation.latitude, map.cameraPosition.zoom.toDouble())
        // Radius derived from the screen width at the current zoom level
        val radiusByWidth = width * 2.5 / pixelsPerMeter
        // The circle data and its drawn circle are saved first; old markers are cleared before the
        // new edge markers are passed to redrawMarkers.
        presenter.saveNewCircle(centerGeolocation, radiusByWidth)
        presenter.saveCircle(gMapHelper.createCircle(centerLatLng, radiusByWidth, false))
        presenter.clearMarkers()
        presenter.redrawMarkers(gMapHelper.makeCircleMarkers(centerGeolocation,
                radiusByWidth,
                com.meltatec.pinpointapp.R.drawable.ic_geofence_marker))
    }

    protected open fun createSquareGeofence() {
        val display = activity?.windowManager?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        val height = point.y
        val width = point.x
        // Square centered on the screen with a margin of an eighth of the width on each side
        val left = width / 8
        // Example: width 1080, height 1920 gives left 135, top 960 - 405 = 555, right 945, bottom
        // 1365, an 810 by 810 pixel square on screen.
        val top = height / 2 - ((width / 2) - left)
        val right = width - left
        val bottom = height / 2 + ((width / 2) - left)
        val squareGeofencePoints = listOf(Point(left, top),
                Point(right, top),
                Point(right, bottom),
                Point(left, bottom))
        val squareGeoPoints = ArrayList<LatLng>(4)
        squareGeofencePoints.forEach {
            squareGeoPoints.add(map.projection.fromScreenLocation(it))
        }
        val geoPoints = arrayListOf<LatLng>()
        val squareMarkers = arrayListOf<Marker>()
        // Corners are stored in the order top-left, top-right, bottom-right, bottom-left, so the
        // polygon outline follows that order; markers are draggable so the user can reshape it.
        squareGeoPoints.forEach {
            geoPoints.add(it)
            presenter.saveNewGeoPoint(it)
            squareMarkers.add(gMapHelper.createMarker(it, com.meltatec.pinpointapp.R.drawable.ic_geofence_marker,
                    draggable = true, visible = true))
        }
        presenter.redrawMarkers(squareMarkers)
        presenter.savePolygon(gMapHelper.createPolygon(geoPoints, false))
    }

    abstract fun getShapeSelectorView(): ShapeSelector
    abstract fun initShapeToolsTitle()

    /**
     * Forwards drag start, move and end to the presenter; null markers are ignored.
     */
    private val onMarkerDragListener = object : GoogleMap.OnMarkerDragListener {

        override fun onMarkerDragStart(marker: Marker?) {
            marker?.let {
                presenter.onMarkerDragStart(marker)
            }
        }

        override fun onMarkerDrag(marker: Marker?) {
            marker?.let {
                presenter.onMarkerDrag(marker)
            }
        }

        override fun onMarkerDragEnd(marker: Marker?) {
            marker?.let {
                presenter.onMarkerDragEnd(marker)
            }
        }
    }

    private fun initShapeSelector() {
        getShapeSelectorView().setOnItemClickListener(object : ShapeSelector.OnItemClickListener {
            override fun onItemClick(shape: ShapeSelectorItem.Shape) {
                // Every choice first clears the presenter's custom flag and geofence data, so a
                // new shape never stacks on the previous one.
                setDefaultGeofenceScreen()
                when (shape) {
                    ShapeSelectorItem.Shape.CIRCLE -> {
                        presenter.geofenceType = GeofenceType.CIRCLE
                        createCircleGeofence()
                        geofenceCreateDelegate?.onGeofenceCreated()
                    }
                    ShapeSelectorItem.Shape.SQUARE -> {
                        presenter.geofenceType = GeofenceType.SQUARE
                        createSquareGeofence()
                        geofenceCreateDelegate?.onGeofenceCreated()
                    }
                    // Custom only switches mode and marks the custom flag; points are added later
                    // by map taps, so the delegate is told no geofence exists yet.
                    ShapeSelectorItem.Shape.CUSTOM -> {
                        presenter.geofenceType = GeofenceType.POLYGON
                        presenter.isCustomGeofence = true
                        geofenceCreateDelegate?.onGeofenceAbsent()
                    }
                    // Remove leaves the data cleared above and sets the type to null, so
                    // getGeofenceType returns null afterwards.
                    ShapeSelectorItem.Shape.REMOVE -> {
                        presenter.geofenceType = null
                        geofenceCreateDelegate?.onGeofenceAbsent()
                    }
                }
                // The tools title is refreshed after every choice, once the presenter's type and
                // flag are set.
                initShapeToolsTitle()
            }
        })
    }
}
