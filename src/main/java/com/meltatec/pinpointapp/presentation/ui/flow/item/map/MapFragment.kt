/*
 * Shows one tracked asset on a Google map together with its geofences. onCreate builds the
 * fragment's DI component from the hosting activity, onViewCreated starts the MapView and requests
 * the map asynchronously, and onMapReady asks the presenter to load geofences and the last
 * location. Positions arrive from presenter callbacks, from socket notifications keyed by device
 * id, and from a replay in onResume, and all of them pass through onUpdateLocation. The presenter
 * holds the shared state (location, marker, name, lastActivity), and the refresh button appears
 * only while that location is outside the visible map area.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.map

import android.location.Location
import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.data.socket.NotificationsListener
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceFragment
import com.meltatec.pinpointapp.presentation.ui.callback.OnLocationUpdateListener
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import kotlinx.android.synthetic.main.fragment_map.*
import nucleus5.factory.RequiresPresenter
import java.text.ParseException

@RequiresPresenter(MapPresenter::class)
class MapFragment : BaseGeofenceFragment<MapPresenter, FragmentComponent>(), MapPresenter.View,
    NotificationsListener, OnMapReadyCallback, OnLocationUpdateListener {

    /**
     * Lateinit, so reading it through getPresenterComponent before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent

    companion object {
        const val BUNDLE_KEY_DEVICE_NAME = "DEVICE_NAME"
        const val BUNDLE_KEY_DEVICE_ID = "DEVICE_ID"

        /**
         * Callers put BUNDLE_KEY_DEVICE_NAME and BUNDLE_KEY_DEVICE_ID here. The name is read in
         * onCreate and the id in onNotificationsReceived. Without an id, every notification lookup
         * returns null and nothing updates.
         */
        fun newInstance(args: Bundle? = null) =
            MapFragment().apply {
                arguments = args
            }
    }

    override fun getPresenterComponent(): FragmentComponent {
        return presenterComponent
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Each camera move re-checks whether the known location is still on screen, which toggles
        // the refresh button. Before any location exists, moves are ignored.
        map.setOnCameraMoveListener {
            presenter.location?.let { updateRefreshLocationBtn() }
        }
        // Consume marker clicks so the map's default marker handling is skipped
        map.setOnMarkerClickListener { true }
        presenter.loadGeofencesAndLastLocation()
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_map
    }

    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    /**
     * When the presenter already holds last-location entries and a location, the marker and camera
     * are redrawn on return, because the view may have been rebuilt.
     */
    override fun onResume() {
        mvMapG?.onResume()
        super.onResume()
        presenter.assetLastLocationResponseEntity?.assetLastLocationEntityList?.let {
            if (!it.isEmpty() && presenter.location != null) {
                onUpdateLocation(presenter.location)
            }
        }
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

    override fun initViews() {
        // Tapping the button pans back to the stored location and hides the button until the
        // camera moves away again.
        ivRefreshMapLocation.setOnClickListener {
            presenter.location?.let {
                gMapHelper.animateToLocation(it)
                ivRefreshMapLocation.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that anything in the base onCreate that calls
        // getPresenterComponent finds it initialized. The name is read afterwards, once the
        // presenter exists.
        setPresenterComponent((activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus())
        super.onCreate(savedInstanceState)
        presenter.name = arguments?.getString(BUNDLE_KEY_DEVICE_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must receive onCreate with the saved state before getMapAsync. It stays
        // invisible until location data, geofence data or an error arrives, and each of those
        // paths sets it to VISIBLE.
        mvMapG.onCreate(savedInstanceState)
        mvMapG.getMapAsync(this)
        mvMapG.visibility = View.INVISIBLE
    }

    /**
     * A null location is ignored. Otherwise the location is stored at once, while the marker work
     * goes through runOnUiThread so callers on other threads are handled. If the activity is
     * already gone, only the stored location changes.
     */
    override fun onUpdateLocation(location: LatLng?) {
        location?.let { it ->
            presenter.location = it
            activity?.runOnUiThread(Runnable {
                // Removing the previous marker keeps a single marker on the map.
                presenter.marker?.remove()
                val assetTypeId =
                    App.appComponent.localStorage().currentAssetIconId()
                // Stored icon ids 1 through 17 each select their own drawable. Any other id, such
                // as 0 or 18, falls back to ic_icon2.
                val assetResId = when (assetTypeId) {
                    1 -> {
                        R.drawable.ic_map_car
                    }
                    2 -> {
                        R.drawable.ic_map_truck
                    }
                    3 -> {
                        R.drawable.ic_map_motorcycle
                    }
                    4 -> {
                        R.drawable.ic_map_trailer
                    }
                    5 -> {
                        R.drawable.ic_map_boat
                    }
                    6 -> {
                        R.drawable.ic_map_jetski
                    }
                    7 -> {
                        R.drawable.ic_map_heavyeqpt
                    }
                    8 -> {
                        R.drawable.ic_map_generator
                    }
                    9 -> {
                        R.drawable.ic_map_golf_car
                    }
                    10 -> {
                        R.drawable.ic_map_mobile
                    }
                    11 -> {
                        R.drawable.ic_map_container
                    }
                    12 -> {
                        R.drawable.ic_map_airplane
                    }
                    13 -> {
                        R.drawable.ic_map_refrigerator
                    }
                    14 -> {
                        R.drawable.ic_map_router
                    }
                    15 -> {
                        R.drawable.ic_map_solar_battery
                    }
                    16 -> {
                        R.drawable.ic_map_computer
                    }
                    17 -> {
                        R.drawable.ic_map_tablet
                    }
                    else -> {
                        R.drawable.ic_icon2
                    }
                }
                presenter.marker = gMapHelper.createMarker(it, assetResId, presenter.name, presenter.lastActivity)
                gMapHelper.animateToLocation(it)
                ivRefreshMapLocation.visibility = View.GONE
            })
        }
    }

    /**
     * The outer map is keyed by device id, and the inner map holds latitude, longitude and
     * recordedTime. Only an entry for this fragment's device that includes recordedTime triggers
     * an update. lastActivity is set before onUpdateLocation so the new marker is created with it.
     */
    @Throws(ParseException::class)
    override fun onNotificationsReceived(notificationsMap: Map<String, Map<String, String>>)
    {
        // Another tab replaced this fragment: its views are gone.
        if (view == null) return
        val deviceId = arguments?.getString(BUNDLE_KEY_DEVICE_ID)
        val latitude = notificationsMap.get(deviceId)?.get("latitude")
        val longitude = notificationsMap.get(deviceId)?.get("longitude")
        val recordedTime = notificationsMap.get(deviceId)?.get("recordedTime")
        recordedTime?.let {
            presenter.lastActivity = DateFormatter.formatForMapInfoWindow(it)
            tvLastMoved.text = getString(R.string.last_moved) +  DateFormatter.formatForMap(recordedTime)
            tvLastMoved.invalidate()
            onUpdateLocation(LocationHelper.initCustomLocation(latitude, longitude))
        }
    }

    /**
     * Reveals the map, shows the "last moved" text with the given datetime, then places the
     * marker.
     */
    override fun onUpdateAssetLocation(datetime: String, location: LatLng?) {
        mvMapG.visibility = View.VISIBLE
        tvLastMoved.text = getString(R.string.last_moved) + datetime
        tvLastMoved.invalidate()
        onUpdateLocation(location)
    }

    override fun drawPolygon(geoPointsList: ArrayList<LatLng>, filled: Boolean) {
        gMapHelper.createPolygon(geoPointsList, filled)
    }

    override fun drawCircle(circleCenter: LatLng, radius: Double, filled: Boolean) {
        gMapHelper.createCircle(circleCenter, radius, filled)
    }

    /**
     * Geofence type 10 is drawn with the filled flag set, and any other type is drawn unfilled.
     * The delegate is notified only when the data matched a polygon or a circle. Other data just
     * reveals the map.
     */
    override fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse) {
        mvMapG.visibility = View.VISIBLE
        if (isPolygonData(data)) {
            val isPermanent = data.idGeofenceType == 10
            drawPolygonFromData(data, isPermanent)
            geofenceCreateDelegate?.onGeofenceCreated()
        } else if (isCircleData(data)) {
            val isPermanent = data.idGeofenceType == 10
            drawCircleFromData(data, isPermanent)
            geofenceCreateDelegate?.onGeofenceCreated()
        }
    }

    /**
     * The map is revealed on failure too, so it never stays invisible after a failed request.
     */
    override fun onRequestError(errorCode: Int, message: String?) {
        super.onRequestError(errorCode, message)
        mvMapG.visibility = View.VISIBLE
    }

    /**
     * A non-null location replaces presenter.location, which the refresh button and onResume then
     * use. A null location hides the button.
     */
    override fun setMarkerLocation(location: Location?) {
        super.setMarkerLocation(location)
        if (location!=null) {
            presenter.location = LatLng(location.latitude, location.longitude)
            updateRefreshLocationBtn()
        } else {
            ivRefreshMapLocation.visibility = View.GONE
        }
    }

    /**
     * The button becomes visible once presenter.location is outside the current visible bounds.
     * For example, after panning to another city, the button appears, and tapping it pans back.
     * Every caller checks that the location is non-null before calling this.
     */
    private fun updateRefreshLocationBtn() {
        ivRefreshMapLocation.visibility =
            if (map.projection.visibleRegion.latLngBounds.contains(presenter.location)) View.GONE
            else View.VISIBLE
    }

    /**
     * Builds a "city, state, address" query and animates to that area using the zoom value for
     * when there is no data.
     */
    override fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData) {
        gMapHelper.animateToArea(
            userLocationData.city + ", " + userLocationData.state + ", " +
                    userLocationData.address, GMapHelper.NO_DATA_ZOOM_VALUE
        )
    }
}
