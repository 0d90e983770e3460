/*
 * Shows one geofence read-only on a Google map. The map view is created in onViewCreated, and each
 * lifecycle callback is passed on to it. Once the map is ready, the geofence id from the arguments
 * goes to the presenter. The presenter's data comes back through onGeofenceDataReady, which draws
 * either a polygon or a circle and then notifies geofenceCreateDelegate.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView

import android.os.Bundle
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType

import kotlinx.android.synthetic.main.fragment_geofence_view.view.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ViewGeofencePresenter::class)
class ViewGeofenceFragment :
        BaseGeofenceFragment<ViewGeofencePresenter, FragmentComponent>(),
        ViewGeofencePresenter.View,
        OnMapReadyCallback {
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    override fun provideLayout() = R.layout.fragment_geofence_view

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so getPresenterComponent already returns this lateinit
        // component while the base class is creating itself.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView has to get onCreate with the saved state before getMapAsync, which later
        // calls onMapReady on this fragment.
        this.view!!.mvMapG.onCreate(savedInstanceState)
        this.view!!.mvMapG.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Bundle.getInt gives 0 for a missing key, so the dialog only appears when arguments is
        // null, for example after newInstance() with no bundle.
        arguments?.getInt(GEOFENCE_ASSET_ID)?.let {
            presenter.loadGeofenceData(it)
        } ?: showDialog(
                DialogType.GENERAL,
                getString(R.string.no_asset_location),
                R.string.error
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.mvMapG?.onLowMemory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.mvMapG?.onDestroy()
    }

    override fun onResume() {
        // The map resumes before the base class resumes.
        view?.mvMapG?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        view?.mvMapG?.onPause()
    }

    override fun initViews() {
        view!!.tvCloseBtn.setOnClickListener { activity?.onBackPressed() }
    }

    override fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse) {
        // Polygon data is checked first; data that is neither a polygon nor a circle draws nothing
        // and does not notify the delegate.
        when {
            isPolygonData(data) -> {
                drawPolygonFromData(data)
                geofenceCreateDelegate?.onGeofenceCreated()
            }
            isCircleData(data) -> {
                drawCircleFromData(data)
                geofenceCreateDelegate?.onGeofenceCreated()
            }
        }
    }

    /**
     * Draws the outline through gMapHelper, then moves the camera so that every point is in view.
     */
    override fun drawPolygon(geoPointsList: ArrayList<LatLng>, filled: Boolean) {
        gMapHelper.createPolygon(geoPointsList, filled)
        gMapHelper.animateToBounds(geoPointsList)
    }

    override fun drawCircle(circleCenter: LatLng, radius: Double, filled: Boolean) {
        gMapHelper.createCircle(circleCenter, radius, filled)
        // Frames the area that the center and the radius cover.
        gMapHelper.animateToBounds(circleCenter, radius)
    }

    companion object {
        const val GEOFENCE_ASSET_ID = "GEOFENCE_ASSET_ID"
        const val GEOFENCE_ASSET_NAME = "GEOFENCE_ASSET_NAME"
        /**
         * The bundle should hold GEOFENCE_ASSET_ID, which onMapReady reads.
         */
        fun newInstance(bundle: Bundle? = null) = ViewGeofenceFragment().apply { arguments = bundle }
    }
}
