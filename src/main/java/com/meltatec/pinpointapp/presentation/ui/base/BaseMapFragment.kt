/*
 * Map fragment base that sets up the Google map once it is ready and falls back to the device's
 * location when the server reports no device location or no history. The fallback sets
 * mServerError and moves the camera to the last known GPS fix. The GPS listener, registered
 * between onResume and onPause, then moves the camera once more on the next update and clears the
 * flag. Location permission is checked before every register or unregister call, and TedPermission
 * asks for it when it is missing.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode

abstract class BaseMapFragment<P : BaseDaggerPresenter<*>, R : Any> : BaseItemFragment<P, R>(), OnMapReadyCallback {

    companion object {
        private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }

    protected lateinit var map: GoogleMap
    protected var mLocationManager: LocationManager? = null
    /**
     * Only onRequestError's fallback codes set this; while it is false, location updates are
     * ignored.
     */
    private var mServerError = false

    /**
     * Assigned in onMapReady; setMarkerLocation uses it, so that method must not run before the
     * map is ready.
     */
    lateinit var gMapHelper: GMapHelper
        protected set

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Only the first update after a fallback moves the camera; later updates are ignored
            // until the next such error.
            if (!mServerError) return
            mServerError = false
            setMarkerLocation(location)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Limits zoom-out to level 3.5 and turns off rotation, then centres on the default area.
        map.setMinZoomPreference(3.5f)
        map.uiSettings.isRotateGesturesEnabled = false
        gMapHelper = GMapHelper(App.appContext, map)
        gMapHelper.animateToArea(GMapHelper.DEFAULT_AREA_NAME_TO_DISPLAY, GMapHelper.START_GENERAL_ZOOM_VALUE)
    }

    override fun onStart() {
        super.onStart()
        mLocationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onResume() {
        super.onResume()
        requestLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        removeLocationUpdates()
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        super.onRequestError(errorCode, message)
        // For these server error codes the map falls back to the device location
        if (errorCode == NetworkCode.CODE_NO_DEVICE_LOCATION || errorCode == NetworkCode.CODE_NO_HISTORY_FOUND) {
            mServerError = true
            showCurrentLocation()
        }
    }

    protected fun showCurrentLocation() {
        // Without permission, the request flow calls back here once the permission is granted.
        if (!TedPermission.isGranted(activity, *locationPermissions)) {
            requestLocationPermission()
            return
        }
        // The last known GPS fix can be null; setMarkerLocation then does nothing, and the
        // listener's first update moves the camera instead.
        setMarkerLocation(mLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        requestLocationUpdates()
    }

    /**
     * Subclasses may override this to place a marker; this version only animates the camera to the
     * point at the no-data zoom level.
     */
    open fun setMarkerLocation(location: Location?) {
        if (location == null) return
        val latLng = LatLng(location.latitude, location.longitude)
        gMapHelper.animateToLocation(latLng, GMapHelper.NO_DATA_ZOOM_VALUE)
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        if (!TedPermission.isGranted(activity, *locationPermissions)) return
        // Asks for GPS updates with a 5000 ms minimum interval and a 5 m minimum distance.
        mLocationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                5000,
                5f,
                locationListener)
    }

    @SuppressLint("MissingPermission")
    private fun removeLocationUpdates() {
        if (!TedPermission.isGranted(activity, *locationPermissions)) return
        mLocationManager?.removeUpdates(locationListener)
    }

    private fun requestLocationPermission() {
        // Returns without asking or showing a toast when canRequestPermission is false.
        if (!TedPermission.canRequestPermission(activity, *locationPermissions)) {
            return
        }
        if (TedPermission.isGranted(activity, *locationPermissions)) {
            requestLocationUpdates()
            return
        }
        TedPermission.with(activity)
                .setPermissionListener(object : PermissionListener {
                    // Re-entering showCurrentLocation now passes the permission check and moves
                    // the camera.
                    override fun onPermissionGranted() {
                        showCurrentLocation()
                    }

                    override fun onPermissionDenied(deniedPermissions: List<String>) {
                        Toast.makeText(context, getString(com.meltatec.pinpointapp.R.string.unable_to_determine_location), Toast.LENGTH_LONG).show()
                    }
                })
                .setPermissions(*locationPermissions)
                .check()
    }
}
