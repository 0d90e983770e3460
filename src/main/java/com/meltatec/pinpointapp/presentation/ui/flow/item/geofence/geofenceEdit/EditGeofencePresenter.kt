/*
 * Turns a loaded geofence response into presenter state. A successful response with a circle
 * extension sets a CIRCLE type and circleExtension. Otherwise the points fill geoPoints, and the
 * type becomes SQUARE or POLYGON. The base handleResponse runs afterwards in every case.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit

import com.meltatec.pinpointapp.data.network.request.CircleExtension
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceCreatePresenter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceType
import com.meltatec.pinpointapp.presentation.ui.helper.isSquarePolygon
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.helper.transformToLatLngList

class EditGeofencePresenter : BaseGeofenceCreatePresenter<EditGeofencePresenter.View>() {

    // Shape type of the geofence as it was loaded
    var shapeWas: String? = null

    override fun handleResponse(it: AssetGeofenceDetailsResponse) {

        // On a failed status, no state changes here; control goes straight to the base handler.
        if (it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            if (it.circleExtension != null) {
                geofenceType = GeofenceType.CIRCLE

                // The !! calls throw if center or radius is missing, and toInt truncates a
                // fractional radius, so 150.9 becomes 150.
                circleExtension = CircleExtension(
                    center = it.circleExtension!!.center!!,
                    radius = it.circleExtension!!.radius!!.toInt()
                )
            } else {
                val pointsList = it.points.transformToLatLngList()
                // Point-based geofences are split by shape: points that isSquarePolygon accepts
                // load as SQUARE, and all others load as POLYGON.
                geofenceType = when {
                    pointsList.isSquarePolygon() -> GeofenceType.SQUARE
                    else -> GeofenceType.POLYGON
                }
                // Replaces whatever geoPoints held from an earlier load.
                geoPoints.clear()
                geoPoints.addAll(pointsList)
            }
        }

        // Called last so that the base handler sees the type and shape data set above.
        super.handleResponse(it)
    }

    /**
     * Adds no members beyond the base view contract.
     */
    interface View : BaseGeofenceCreatePresenter.View
}
