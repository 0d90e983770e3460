/*
 * Fills one shared view with a marker's title and snippet and returns it as the whole info window,
 * so every marker reuses the same view object.
 */
package com.meltatec.pinpointapp.presentation.ui.adapter

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.R

class AssetMapInfoWindowAdapter(private val window: View): GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker?): View {
        return window
    }

    override fun getInfoWindow(marker: Marker?): View {
        // A null marker leaves the text from the previously shown marker in place.
        marker?.let {
            window.findViewById<TextView>(R.id.tvName)?.let {
                tvName ->
                tvName.text = marker.title
            }

            window.findViewById<TextView>(R.id.tvLastMovedTime)?.let {
                tvLastMovedTime ->
                tvLastMovedTime.text = marker.snippet
            }
        }
        return window
    }
}
