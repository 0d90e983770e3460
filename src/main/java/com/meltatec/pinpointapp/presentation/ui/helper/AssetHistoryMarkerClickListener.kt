/*
 * Handles a marker tap by panning the camera so the marker sits at least a fifth of the map's size
 * inside each edge, then shows its info window. It works in screen pixels. The marker and the
 * current camera target are projected to points, the target is shifted by however far the marker
 * falls short of the margin, and the result is projected back to a LatLng.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class AssetHistoryMarkerClickListener(
    private val map: GoogleMap,
    private val mapContainer: ViewGroup
) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val projection = map.projection
            val markerPoint = projection.toScreenLocation(marker.position)
            val mapWidth = mapContainer.width
            val mapHeight = mapContainer.height

            // Keep the marker at least 20% of the map size away from each edge
            val topOffset = mapHeight * 0.2
            val leftOffset = mapWidth * 0.2

            val isMarkerMoveNeeded =
                markerPoint.y < topOffset || markerPoint.y > mapHeight - topOffset
            val isMarkerMoveLeftNeeded = markerPoint.x < leftOffset
            val isMarkerMoveRightNeeded = markerPoint.x > mapWidth - leftOffset
            val mapCenterPoint = projection.toScreenLocation(map.cameraPosition.target)

            if (isMarkerMoveNeeded) {
                if (markerPoint.y < topOffset) {
                    // Example: a height of 1000 gives a 200 margin, so a marker at y 50 moves the
                    // center up by 150 and the marker ends at y 200.
                    mapCenterPoint.y -= (topOffset - markerPoint.y).toInt()
                } else {
                    mapCenterPoint.y += (topOffset - (mapHeight - markerPoint.y)).toInt()
                }
            }

            if (isMarkerMoveLeftNeeded) {
                mapCenterPoint.x -= (leftOffset - markerPoint.x).toInt()
            } else if (isMarkerMoveRightNeeded) {
                mapCenterPoint.x += (leftOffset - (mapWidth - markerPoint.x)).toInt()
            }

            map.animateCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(mapCenterPoint)))
            marker.showInfoWindow()
        }

        // Returning true consumes the tap, so the map's default marker handling is skipped, even
        // for a null marker.
        return true
    }
}
