/*
 * Draws a stored geofence on the map and reports a successful draw to the host screen.
 * onGeofenceDataReady looks at the response: a non-empty point list is drawn as a polygon, and a
 * complete circle extension is drawn as a circle. If neither is present, an error dialog is shown
 * instead. Subclasses supply the actual drawing through drawPolygon and drawCircle.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceCreateDelegate

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BaseGeofencePresenter::class)
abstract class BaseGeofenceFragment<P : BaseGeofencePresenter<*>, R : Any> : BaseMapFragment<P, R>(),
    BaseGeofencePresenter.View {

    /**
     * The host context must implement GeofenceCreateDelegate, or the cast throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        geofenceCreateDelegate = context as GeofenceCreateDelegate
    }

    var geofenceCreateDelegate: GeofenceCreateDelegate? = null

    override fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse) {
        // Polygon points take precedence, so a response with both points and a circle is drawn as
        // a polygon.
        if (isPolygonData(data)) {
            drawPolygonFromData(data)
            // The delegate is notified only after something has been drawn, never on the error
            // path.
            geofenceCreateDelegate?.onGeofenceCreated()
        } else if (isCircleData(data)) {
            drawCircleFromData(data)
            geofenceCreateDelegate?.onGeofenceCreated()
        } else {
            showDialog(DialogType.GENERAL, getString(com.meltatec.pinpointapp.R.string.no_asset_location),
                    com.meltatec.pinpointapp.R.string.error)
        }
    }

    protected fun drawPolygonFromData(data: AssetGeofenceDetailsResponse, filled: Boolean = true) {
        val geoPointsList = presenter.createPolygonPointsList(data)
        // An empty list from the presenter draws nothing, but the delegate is still notified by
        // the caller.
        if (geoPointsList.isNotEmpty()) {
            drawPolygon(geoPointsList, filled)
        }
    }


    protected fun drawCircleFromData(data: AssetGeofenceDetailsResponse, filled: Boolean = true) {
        val center = createCircleCenter(data)
        // The forced unwrap relies on isCircleData having already confirmed that the radius,
        // latitude and longitude are all non-null.
        val radius = data.circleExtension?.radius!!.toDouble()
        drawCircle(center, radius, filled)
    }

    protected fun isPolygonData(data: AssetGeofenceDetailsResponse): Boolean {
        return data.points.isNotEmpty()
    }

    protected fun isCircleData(data: AssetGeofenceDetailsResponse): Boolean {
        // All three values must be present; a circle missing any one of them falls through to the
        // error dialog.
        return data.circleExtension?.radius != null &&
                data.circleExtension?.center?.lat != null &&
                data.circleExtension?.center?.lng != null
    }

    abstract fun drawPolygon(geoPointsList: ArrayList<LatLng>, filled: Boolean = true)
    abstract fun drawCircle(circleCenter: LatLng, radius: Double, filled: Boolean = true)

    private fun createCircleCenter(data: AssetGeofenceDetailsResponse): LatLng {
        val lat = data.circleExtension?.center?.lat!!.toDouble()
        val lng = data.circleExtension?.center?.lng!!.toDouble()
        return LatLng(lat, lng)
    }
}
