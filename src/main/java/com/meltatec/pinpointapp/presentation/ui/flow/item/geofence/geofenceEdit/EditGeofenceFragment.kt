/*
 * Drives the map screen for editing an existing geofence. Once the map is ready, the fragment asks
 * the presenter to load the geofence whose id is in its arguments. drawPolygon and drawCircle draw
 * the shape on the map and store that shape and its edit markers in the presenter. The presenter
 * component must exist before super.onCreate runs. The MapView lifecycle calls are forwarded by
 * hand, and tvShapeToolsTitle shows a hint chosen from the presenter's state.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceCreateFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceType
import com.meltatec.pinpointapp.presentation.views.ShapeSelector
import kotlinx.android.synthetic.main.fragment_geofence_edit.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(EditGeofencePresenter::class)
class EditGeofenceFragment : BaseGeofenceCreateFragment<EditGeofencePresenter,
        FragmentComponent>(), EditGeofencePresenter.View, OnMapReadyCallback {

    companion object {
        const val GEOFENCE_ASSET_ID = "GEOFENCE_ASSET_ID"

        /**
         * The bundle should carry GEOFENCE_ASSET_ID; if no bundle is passed, loadGeofenceData
         * shows an error dialog instead of loading.
         */
        fun newInstance(bundle: Bundle? = null) =
            EditGeofenceFragment().apply {
                arguments = bundle
            }
    }

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent

    /**
     * view!! throws if this is called while the fragment has no view, so it is valid only between
     * view creation and onDestroyView.
     */
    override fun getShapeSelectorView(): ShapeSelector = view!!.findViewById(R.id.shapeSelector)

    override fun getPresenterComponent(): FragmentComponent = presenterComponent

    /**
     * onCreate reassigns the field, so a value set before onCreate is overwritten.
     */
    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    /**
     * Loading waits for the map so that the loaded shape has a map to be drawn on.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        loadGeofenceData()
    }

    /**
     * The MapView needs these lifecycle calls forwarded; the safe calls skip them when the
     * synthetic view is null.
     */
    override fun onResume() {
        mvMapG?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvMapG?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvMapG?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mvMapG?.onLowMemory()
    }

    /**
     * Assigned before super.onCreate so that getPresenterComponent never meets the uninitialized
     * lateinit during base-class creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>)
            .getPresenterComponent()
            .plus()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must get onCreate before getMapAsync, which later calls back onMapReady on
        // this fragment.
        mvMapG.onCreate(savedInstanceState)
        mvMapG.getMapAsync(this)
    }

    /**
     * The filled flag is ignored: the polygon is always created unfilled and gets one draggable
     * marker per vertex, then the camera fits all the points.
     */
    override fun drawPolygon(geoPointsList: ArrayList<LatLng>, filled: Boolean) {
        presenter.savePolygon(gMapHelper.createPolygon(geoPointsList, false))
        presenter.redrawMarkers(createPolygonMarkers(geoPointsList))
        gMapHelper.animateToBounds(geoPointsList)
    }

    /**
     * Like drawPolygon: the circle is created unfilled, its helper-built markers replace the old
     * ones, and the camera fits the circle's bounds.
     */
    override fun drawCircle(circleCenter: LatLng, radius: Double, filled: Boolean) {
        presenter.saveCircle(gMapHelper.createCircle(circleCenter, radius, false))
        presenter.redrawMarkers(createCircleMarkers(circleCenter, radius))
        gMapHelper.animateToBounds(circleCenter, radius)
    }

    /**
     * Records the shape as loaded; if neither check matches, shapeWas keeps its previous value.
     */
    override fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse) {
        super.onGeofenceDataReady(data)
        initShapeToolsTitle()
        when {
            isPolygonData(data) -> presenter.shapeWas = GeofenceType.POLYGON.type
            isCircleData(data) -> presenter.shapeWas = GeofenceType.CIRCLE.type
        }
    }

    /**
     * There are three states: custom geofence, no type chosen, and any other type. In custom mode
     * the hint changes once there are more than 2 points (2 points gives "touch to create", 3
     * gives "tap and hold"). When context is null, the background is set to null.
     */
    override fun initShapeToolsTitle() {
        when {
            presenter.isCustomGeofence -> {
                tvShapeToolsTitle.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_geofence_shape_tools_title_red)
                }
                tvShapeToolsTitle.text = getString(R.string.touch_to_create_point)
                if (presenter.getGeoPoints().size > 2) {
                    tvShapeToolsTitle.text = getString(R.string.tap_and_hold_point)
                }
            }
            presenter.geofenceType == null -> {
                tvShapeToolsTitle.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_geofence_shape_tools_title_grey)
                }
                tvShapeToolsTitle.text = getString(R.string.shape_tools)
            }
            else -> {
                tvShapeToolsTitle.background = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.bg_geofence_shape_tools_title_red)
                }
                tvShapeToolsTitle.text = getString(R.string.tap_and_hold_point)
            }
        }
    }

    /**
     * After the base reset, the title goes back to the grey default.
     */
    override fun setDefaultGeofenceScreen() {
        super.setDefaultGeofenceScreen()
        tvShapeToolsTitle.text = getString(R.string.shape_tools)
        tvShapeToolsTitle.background = context?.let {
            ContextCompat.getDrawable(it, R.drawable.bg_geofence_shape_tools_title_grey)
        }
    }

    /**
     * The presenter's type is set after the base call, so it reflects the new choice.
     */
    override fun createCircleGeofence() {
        super.createCircleGeofence()
        presenter.geofenceType = GeofenceType.CIRCLE
    }

    override fun createSquareGeofence() {
        super.createSquareGeofence()
        presenter.geofenceType = GeofenceType.SQUARE
    }

    /**
     * Gives callers the shape type recorded at load time, for comparison with the current shape.
     */
    fun getGeofenceShapeWas() : String? = presenter.shapeWas

    private fun loadGeofenceData() {
        // Bundle.getInt gives 0 for a missing key, so geofenceId is null only when no arguments
        // bundle was set at all.
        val geofenceId = arguments?.getInt(GEOFENCE_ASSET_ID)

        if (geofenceId != null) {
            presenter.loadGeofenceData(geofenceId)
        } else {
            // This is reached only when arguments is null.
            showDialog(DialogType.GENERAL, getString(R.string.no_asset_location), R.string.error)
        }
    }

    /**
     * Markers keep the vertex order and are draggable and movable, so each vertex can be edited.
     */
    private fun createPolygonMarkers(geoPointsList: ArrayList<LatLng>): ArrayList<Marker> {
        val markers: ArrayList<Marker> = ArrayList()

        geoPointsList.forEach {
            markers.add(gMapHelper.createMarker(it, R.drawable.ic_geofence_marker, draggable = true, movable = true))
        }

        return markers
    }

    private fun createCircleMarkers(circleCenter: LatLng, radius: Double): List<Marker> =
            gMapHelper.makeCircleMarkers(circleCenter, radius, R.drawable.ic_geofence_marker)

    override fun provideLayout(): Int = R.layout.fragment_geofence_edit
}
