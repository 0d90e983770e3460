/*
 * Handles a marker tap by placing the info window beside the marker, on the side toward the wider
 * half of the map, and then showing it; the camera is not moved. The sideways shift grows with the
 * longer of the title and the snippet, capped at MAX_TEXT_LENGTH characters.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.view.ViewGroup

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import kotlin.math.max

// InfoWindow anchor constants for Standard Google Maps InfoWindow
private const val STANDARD_INFO_WINDOW_LEFT_ANCHOR = -0.516f

private const val STANDARD_INFO_WINDOW_VERTICAL_ANCHOR = 0.9f

private const val STANDARD_INFO_WINDOW_LEFT_ANCHOR_MULTIPLIER = -0.068f
private const val STANDARD_INFO_WINDOW_RIGHT_ANCHOR_MULTIPLIER = 0.069f
private const val STANDARD_INFO_WINDOW_RIGHT_ANCHOR = 1.5f

private const val MAX_TEXT_LENGTH = 23

class AssetMarkerClickListener(
    private val map: GoogleMap,
    private val mapContainer: ViewGroup
) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val projection = map.projection
            val markerPoint = projection.toScreenLocation(marker.position)
            val mapWidth = mapContainer.width
            // Uses integer half width, so a marker exactly at the middle counts as the right side.
            val isMarkerOnLeftSide = markerPoint.x < mapWidth / 2
            val textLength =
                max(marker.title?.length ?: 0, marker.snippet?.length ?: 0)
            val maxTextLength =
                if (textLength > MAX_TEXT_LENGTH) MAX_TEXT_LENGTH else textLength
            if (isMarkerOnLeftSide)
                // Example: a 30-character snippet is capped at 23, giving x = 1.5 + 23 × 0.069 ≈
                // 3.09 icon widths. On the right side, the same text gives −0.516 − 23 × 0.068 ≈
                // −2.08.
                marker.setInfoWindowAnchor(
                    STANDARD_INFO_WINDOW_RIGHT_ANCHOR + maxTextLength * STANDARD_INFO_WINDOW_RIGHT_ANCHOR_MULTIPLIER,
                    STANDARD_INFO_WINDOW_VERTICAL_ANCHOR
                )
            else marker.setInfoWindowAnchor(
                STANDARD_INFO_WINDOW_LEFT_ANCHOR + maxTextLength * STANDARD_INFO_WINDOW_LEFT_ANCHOR_MULTIPLIER,
                STANDARD_INFO_WINDOW_VERTICAL_ANCHOR
            )

            marker.showInfoWindow()
        }

        // Returning true stops the map from recentering on the marker.
        return true
    }
}
