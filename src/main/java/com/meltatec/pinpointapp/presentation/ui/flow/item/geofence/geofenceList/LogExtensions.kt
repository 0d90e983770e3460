package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList

import android.util.Log

/**
 * Writes this text to the debug log, under the tag the presenters' log uses. Null is written as
 * "null".
 */
internal fun String?.log() {
    Log.d("---", toString())
}
