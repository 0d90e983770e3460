/*
 * Hosts the map screen for creating a geofence. The MapView starts hidden. Once the map is ready,
 * the presenter is asked for the asset's last location, and the map is shown when that location,
 * the current location or a request error comes back. Typing in the location field sends
 * autocomplete requests centred on the visible map area. Choosing a suggestion fetches place
 * details and moves the camera there. The title bar over the shape tools changes its text and
 * colour with the presenter's geofence state, and MapView lifecycle calls are forwarded by hand.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.GAutocompletePredictionResponse
import com.meltatec.pinpointapp.data.network.response.GPlaceDetailsResponse
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.adapter.GeofenceSearchAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceCreateFragment
import com.meltatec.pinpointapp.presentation.ui.callback.OnLocationUpdateListener
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import com.meltatec.pinpointapp.presentation.views.ShapeSelector
import kotlinx.android.synthetic.main.fragment_geofence_create.view.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreateGeofenceFragmentPresenter::class)
class CreateGeofenceFragment :
    BaseGeofenceCreateFragment<CreateGeofenceFragmentPresenter, FragmentComponent>(),
    CreateGeofenceFragmentPresenter.View,
    OnMapReadyCallback, OnLocationUpdateListener {

    companion object {
        /**
         * Sent as the radius of every autocomplete request, around the centre of the visible map.
         */
        const val SEARCH_DISTANCE_ACCURACY = 6000000

        fun newInstance(): CreateGeofenceFragment {
            return CreateGeofenceFragment()
        }
    }

    private lateinit var presenterComponent: FragmentComponent
    /**
     * Set only in onCreate, so reading it earlier throws an uninitialized lateinit exception.
     */
    override fun getPresenterComponent() = presenterComponent

    override fun getShapeSelectorView(): ShapeSelector =
        view!!.shapeSelector

    override fun provideLayout(): Int = R.layout.fragment_geofence_create

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Until onUpdateAssetLocation, onShowCurrentLocation or onRequestError runs, the map stays
        // INVISIBLE as set in onViewCreated.
        presenter.loadAssetLastLocation()
    }

    override fun onResume() {
        // MapView needs its host's lifecycle events passed on; without these calls the map would
        // not render or pause correctly.
        view!!.mvMapG?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        view!!.mvMapG?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.mvMapG?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view!!.mvMapG?.onLowMemory()
    }

    override fun onCreate(bundle: Bundle?) {
        // The component is set before super.onCreate, so it already exists when the base class's
        // creation steps run; the cast requires the host activity to be a BaseDaggerActivity.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>)
            .getPresenterComponent()
            .plus()
        super.onCreate(bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView.onCreate must receive the saved state before getMapAsync; the map later reports
        // back through this fragment's onMapReady.
        this.view!!.mvMapG.onCreate(savedInstanceState)
        this.view!!.mvMapG.getMapAsync(this)
        this.view!!.mvMapG.visibility = View.INVISIBLE
    }

    override fun onUpdateLocation(location: LatLng?) {
        // A null location is ignored, and a detached fragment (null activity) skips the camera
        // move; the move is posted to the UI thread because map calls must run there.
        location?.run {
            activity?.runOnUiThread {
                gMapHelper.animateToLocation(location)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        initSearchView()
    }

    override fun onAutocompleteResult(autocompleteResults: List<GAutocompletePredictionResponse>) {
        // A new adapter is built for each result list, and the dropdown is made as wide as the
        // search menu container.
        view!!.etEnterLocation.setAdapter(GeofenceSearchAdapter(activity, autocompleteResults))
        view!!.etEnterLocation.dropDownWidth = view!!.clSearchMenu.width
        view!!.etEnterLocation.setOnItemClickListener { adapterView, _, position, _ ->
            val item = adapterView?.getItemAtPosition(position) as GAutocompletePredictionResponse
            // Suggestions without a placeId cannot be looked up, so a click on one does nothing.
            item.placeId?.let {
                presenter.placeDetails(it)
            }
        }

        view!!.etEnterLocation.invalidate()
    }

    /**
     * Intentionally empty in this screen.
     */
    override fun drawCircle(circleCenter: LatLng, radius: Double, filled: Boolean) {}

    override fun drawPolygon(geoPointsList: ArrayList<LatLng>, filled: Boolean) {}

    override fun onPlaceDetailsResult(placeDetailsResponse: GPlaceDetailsResponse) {
        gMapHelper.animateToLocation(
            LatLng(placeDetailsResponse.result.geometry.location.lat, placeDetailsResponse.result.geometry.location.lng)
        )
    }

    override fun onUpdateAssetLocation(location: LatLng) {
        view!!.mvMapG.visibility = View.VISIBLE
        onUpdateLocation(location)
    }

    override fun onShowCurrentLocation() {
        view!!.mvMapG.visibility = View.VISIBLE
        showCurrentLocation()
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        super.onRequestError(errorCode, message)
        view!!.mvMapG.visibility = View.VISIBLE
    }

    override fun initShapeToolsTitle() {
        // The branches are checked in order, so a custom geofence wins even when geofenceType is
        // null. For example, a custom shape with 3 points shows tap_and_hold_point on the red
        // background, while one with 2 points keeps touch_to_create_point.
        when {
            presenter.isCustomGeofence -> {
                view!!.tvShapeToolsTitle.background =
                    context?.run { ContextCompat.getDrawable(this, R.color.colorRedDeviceState) }
                view!!.tvShapeToolsTitle.text = getString(R.string.touch_to_create_point)
                if (presenter.getGeoPoints().size > 2) view!!.tvShapeToolsTitle.text = getString(R.string.tap_and_hold_point)
            }
            presenter.geofenceType == null -> {
                view!!.tvShapeToolsTitle.background =
                    context?.run { ContextCompat.getDrawable(this, R.color.colorGrey8D) }
                view!!.tvShapeToolsTitle.text = getString(R.string.shape_tools)
            }
            else -> {
                view!!.tvShapeToolsTitle.background =
                    context?.run { ContextCompat.getDrawable(this, R.color.colorRedDeviceState) }
                view!!.tvShapeToolsTitle.text = getString(R.string.tap_and_hold_point)
            }
        }
    }

    override fun setDefaultGeofenceScreen() {
        super.setDefaultGeofenceScreen()
        view!!.tvShapeToolsTitle.text = getString(R.string.shape_tools)
        view!!.tvShapeToolsTitle.background =
            context?.run { ContextCompat.getDrawable(this, R.color.colorGrey8D) }
    }

    override fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData) {
        // The area text is built as "city, state, address" and shown at the no-data zoom level.
        gMapHelper.animateToArea(
            "${userLocationData.city}, ${userLocationData.state}, ${userLocationData.address}", GMapHelper.NO_DATA_ZOOM_VALUE
        )
    }

    private fun initSearchView() {
        // With a threshold of 1, suggestions appear after the first typed character.
        view!!.etEnterLocation.threshold = 1
        view!!.etEnterLocation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change sends a new request, so each keystroke triggers an
                // autocomplete call.
                initSearchTitle(s)
                // Search around the center of the currently visible map area
                val center = map.projection.visibleRegion.latLngBounds.center
                presenter.autocomplete(
                    inputData = s.toString(),
                    location = "${center.latitude},${center.longitude}",
                    radius = SEARCH_DISTANCE_ACCURACY
                )
            }

        })
    }

    private fun initSearchTitle(s: CharSequence?) {
        // Clearing the field puts back the default shape_tools title; any text switches it to
        // search_results.
        if (s.isNullOrEmpty()) view!!.tvShapeToolsTitle.text = getString(R.string.shape_tools)
        else view!!.tvShapeToolsTitle.text = getString(R.string.search_results)
    }
}
