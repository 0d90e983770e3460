/*
 * Shows an item's location history on a Google map for a date and time range passed in the
 * fragment arguments. onCreate sets the Dagger fragment component from the hosting activity before
 * the base class starts, and the map view receives the fragment's lifecycle calls and stays hidden
 * until the presenter answers. Once the map is ready, onMapReady fills the from/to labels and asks
 * the presenter to load the range. The presenter then calls back onLocationHistoryReceived,
 * onUserAccountLocationDataLoaded or onRequestError. Received points are split into solid and
 * dashed segments by PointType, then marked and framed by the camera.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.history

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.GeoPointDataModel
import com.meltatec.pinpointapp.domain.model.PointType
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.adapter.AssetMapInfoWindowAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseMapFragment
import com.meltatec.pinpointapp.presentation.ui.helper.AssetHistoryMarkerClickListener
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.view.CustomInfoWindowAdapter
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import java.util.Date
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(HistoryPresenter::class)
class HistoryFragment : BaseMapFragment<HistoryPresenter, FragmentComponent>(), HistoryPresenter.View,
    OnMapReadyCallback {

    companion object {
        const val BUNDLE_KEY_START_DATE = "START_DATE"
        const val BUNDLE_KEY_END_DATE = "END_DATE"
        const val BUNDLE_KEY_START_TIME = "START_TIME"
        const val BUNDLE_KEY_END_TIME = "END_TIME"

        /**
         * The bundle should carry the four BUNDLE_KEY strings. Any key that is missing is read
         * back as null in onMapReady.
         */
        fun newInstance(bundle: Bundle? = null): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var presenterComponent: FragmentComponent

    override fun getPresenterComponent() = presenterComponent

    /**
     * Sets the lateinit field. Reading getPresenterComponent before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    override fun provideLayout() = R.layout.fragment_history

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the component already exists while the base class starts.
        // The casts throw ClassCastException unless the host is a BaseDaggerActivity whose
        // component is an ActivityComponent.
        setPresenterComponent(
            ((activity as BaseDaggerActivity<*, *>).getPresenterComponent() as ActivityComponent).plus()
        )
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must get onCreate before getMapAsync, and the later overrides forward the
        // rest of its lifecycle.
        requireView().findViewById<MapView>(R.id.mvMapG).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(R.id.mvMapG).getMapAsync(this)
        // Map stays hidden until the history or an error arrives
        requireView().findViewById<MapView>(R.id.mvMapG).visibility = View.INVISIBLE
    }

    override fun onDetach() {
        super.onDetach()
        itemDelegate?.onHistoryClosed()
    }

    override fun onResume() {
        // Safe calls are used because the view may already be gone when these lifecycle callbacks
        // run.
        view?.findViewById<MapView>(R.id.mvMapG)?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.mvMapG)?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<MapView>(R.id.mvMapG)?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mvMapG)?.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        context?.let { map.setInfoWindowAdapter(CustomInfoWindowAdapter(it)) }
        val startDate = arguments?.getString(BUNDLE_KEY_START_DATE)
        val endDate = arguments?.getString(BUNDLE_KEY_END_DATE)
        val startTime = arguments?.getString(BUNDLE_KEY_START_TIME)
        val endTime = arguments?.getString(BUNDLE_KEY_END_TIME)
        // Kotlin's String.plus appends a null time as the text "null". If the date is missing, the
        // whole expression is null.
        requireView().findViewById<TextView>(R.id.tvMovedDateTimeFrom).text =
            DateFormatter.formatForHistory(startDate?.plus(startTime))
        requireView().findViewById<TextView>(R.id.tvMovedDateTimeTo).text =
            DateFormatter.formatForHistory(endDate?.plus(endTime))
        // A missing date is sent as an empty string, while the times are passed on as they are,
        // null or not.
        presenter.loadLocationDetails(startDate ?: "", endDate ?: "", startTime, endTime)
        // This replaces the CustomInfoWindowAdapter set above, so only AssetMapInfoWindowAdapter
        // stays on the map.
        map.setInfoWindowAdapter(AssetMapInfoWindowAdapter(layoutInflater.inflate(R.layout.asset_history_info_window, null)))
        map.setOnMarkerClickListener(
            AssetHistoryMarkerClickListener(map, requireView().findViewById(R.id.flContainer))
        )
    }

    override fun initViews() {
        // Going back returns the user to the screen where the range was chosen.
        requireView().findViewById<Button>(R.id.btnSelectNewTimeRange).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onLocationHistoryReceived(historyPoints: List<GeoPointDataModel>) {
        requireView().findViewById<MapView>(R.id.mvMapG).visibility = View.VISIBLE
        createRoutes(historyPoints)
        zoomToRoute(historyPoints.map { it.geoPoint })
    }

    /**
     * Points build up in route, and each marker type ends a segment. For A(START), B,
     * C(LOST_START), D, E(LOST_FINISH), F(FINISH), C draws A-B-C dashed and keeps [C]. E then
     * draws C-D-E solid and keeps [E], and F draws E-F solid and empties the list. Keeping the
     * last point makes each segment start where the previous one ended. Points after the final
     * FINISH are not drawn.
     */
    private fun createRoutes(historyPoints: List<GeoPointDataModel>) {
        val route = mutableListOf<GeoPointDataModel>()
        historyPoints.forEach {
            route.add(it)
            when (it.pointType) {
                PointType.LOST_START -> {
                    drawRoute(route, true)
                    val last = route.last()
                    route.clear()
                    route.add(last)
                }
                PointType.LOST_FINISH -> {
                    drawRoute(route)
                    val last = route.last()
                    route.clear()
                    route.add(last)
                }
                PointType.FINISH -> {
                    drawRoute(route)
                    route.clear()
                }
                else -> {
                }
            }
        }
        createHistoryMarks(historyPoints)
    }

    /**
     * Both the line and its direction arrows are drawn from the same points. The dashed flag only
     * changes the line.
     */
    private fun drawRoute(route: List<GeoPointDataModel>, forDashedLine: Boolean = false) {
        gMapHelper.createLine(route.map { it.geoPoint }, true, forDashedLine)
        gMapHelper.createRouteArrows(route)
    }

    private fun zoomToRoute(route: List<LatLng>) {
        // The camera move is posted to the UI thread. It is skipped when the fragment has no
        // activity.
        activity?.runOnUiThread {
            gMapHelper.animateToBounds(route as ArrayList)
        }
    }

    override fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData) {
        // With no history to frame, the camera moves to the account's city, state and address at
        // the no-data zoom.
        gMapHelper.animateToArea(
            "${userLocationData.city}, ${userLocationData.state}, ${userLocationData.address}",
            GMapHelper.NO_DATA_ZOOM_VALUE
        )
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        super.onRequestError(errorCode, message)
        // The map is still shown after an error, so the screen does not stay blank.
        requireView().findViewById<MapView>(R.id.mvMapG).visibility = View.VISIBLE
    }

    /**
     * Date(gpsTime) treats gpsTime as milliseconds since the epoch. Lost points show their own
     * time. START shows the first point's time and FINISH shows the last point's time in the whole
     * list, so every FINISH marker carries the same label.
     */
    private fun createHistoryMarks(historyPoints: List<GeoPointDataModel>) {
        historyPoints.forEach { point ->
            when {
                point.pointType == PointType.LOST_START || point.pointType == PointType.LOST_FINISH -> {
                    gMapHelper.createMarker(
                        LatLng(point.geoPoint.latitude, point.geoPoint.longitude),
                        R.drawable.ic_lost_location_point, DateFormatter.formatForHistory(Date(point.gpsTime))
                            .toString(),
                        showInfoWindow = true
                    )
                }
                point.pointType == PointType.START ->
                    gMapHelper.createMarker(
                        LatLng(point.geoPoint.latitude, point.geoPoint.longitude),
                        R.drawable.ic_start_location, DateFormatter.formatForHistory(Date(historyPoints.first().gpsTime))
                            .toString(),
                        showInfoWindow = true
                    )
                point.pointType == PointType.FINISH ->
                    gMapHelper.createMarker(
                        LatLng(point.geoPoint.latitude, point.geoPoint.longitude),
                        R.drawable.ic_final_location, DateFormatter.formatForHistory(Date(historyPoints.last().gpsTime))
                            .toString(),
                        showInfoWindow = true
                    )
                else -> {
                }
            }
        }
    }
}
