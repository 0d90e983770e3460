/*
 * Supplies Google Maps with one custom info-window view, inflated once, whose text label shows the
 * tapped marker's title.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.R

class CustomInfoWindowAdapter(context: Context)
    : GoogleMap.InfoWindowAdapter {

    private var contentView: View? = null

    init {
        contentView = View.inflate(context, R.layout.custom_info_window_history_marker, null)
    }

    override fun getInfoWindow(marker: Marker?): View? {
        // The same view instance is refilled for each marker, so its text always reflects the
        // latest marker.
        contentView?.findViewById<TextView>(R.id.tvInfoWindowText)?.text = marker?.title
        return contentView
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }
}
