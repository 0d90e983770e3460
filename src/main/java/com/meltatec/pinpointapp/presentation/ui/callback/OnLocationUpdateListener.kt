package com.meltatec.pinpointapp.presentation.ui.callback

import com.google.android.gms.maps.model.LatLng

/**
 * listener pentru actualizarea locatiei
 * */
interface OnLocationUpdateListener {
    /**
     * update event
     * */
    fun onUpdateLocation(location: LatLng?)
}
