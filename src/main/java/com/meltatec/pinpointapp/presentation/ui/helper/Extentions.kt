/*
 * Loose helpers for the map and form screens: building OkHttp request bodies and multipart file
 * parts, URL-encoding, converting between LatLng and string-based Point lists, showing and hiding
 * Marker lists in bulk, ordering reports newest first and limiting EditText length. Each function
 * stands alone except getFile, which reads the shared uriMap. hasWritePermission only starts the
 * runtime permission request; the grant arrives later through the Activity, so callers must check
 * again after it.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.InputFilter
import android.util.Log
import android.widget.EditText
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.data.network.request.Point
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import kotlin.math.abs
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Process-wide cache from a content Uri to its File, read by getFile; a Uri with no entry yields
 * null there.
 */
val uriMap = hashMapOf<Uri, File>()

fun filterByPackageName(context: Context, intent: Intent, prefix: String) {
    // Takes the first resolving activity whose lowercased package name starts with prefix, pins
    // the intent to that package and returns; if none matches, the intent is left unchanged and
    // may still resolve to any app.
    context.packageManager.queryIntentActivities(intent, 0).forEach { info ->
        if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
            intent.setPackage(info.activityInfo.packageName)
            return
        }
    }
}

fun urlEncode(s: String): String {
    // Stays empty if encoding throws, so callers get an empty string rather than an exception.
    var content = ""
    try {
        content = URLEncoder.encode(s, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        Log.wtf("", "UTF-8 should always be supported", e)
    }
    return content
}

fun getFile(uri: Uri) = uriMap[uri]

fun String.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this)
}

fun String.toJsonRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("application/json"), this)
}

fun prepareFilePart(context: Context, partName: String, file: File): MultipartBody.Part {
    // create RequestBody instance from file
    URLConnection.guessContentTypeFromName(file.name)
    // The part is always labelled image/png, whatever the file's extension.
    val requestFile = RequestBody.create(MediaType.parse("image/png"), file)

    // MultipartBody.Part is used to send also the actual file name
    return MultipartBody.Part.createFormData(partName, file.name, requestFile)
}

/**
 * Sorts in place, newest timestamp first, by swapping whenever a later element is newer. Example:
 * timestamps [1, 3, 2] become [3, 1, 2] after i=0, then [3, 2, 1] after i=1. Any null timestamp
 * throws on the !! dereference.
 */
fun ArrayList<ReportDetailsResponse>.sort() {
    for (i in this.indices) {
        for (j in i + 1 until this.size) {
            if (this[j].timestamp!! > this[i].timestamp!!) {
                val temp = this[i]
                this[i] = this[j]
                this[j] = temp
            }
        }
    }
}

fun hasWritePermission(context: Context): Boolean {
    var hasPermission = false
    val permission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // When not yet granted, this returns false at once and asks with request code 1; the answer
    // goes to the Activity's permission callback.
    if (permission != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    } else {
        hasPermission = true
    }
    return hasPermission
}

fun List<LatLng>.transformToPointsList(): List<Point> {
    val pointsList = mutableListOf<Point>()
    for (point in this) {
        // Coordinates travel as strings in Point, so a double like 51.5 becomes "51.5".
        pointsList.add(Point(point.latitude.toString(), point.longitude.toString()))
    }
    return pointsList
}

fun List<Point>.transformToLatLngList(): List<LatLng> {
    val pointsList = mutableListOf<LatLng>()
    for (point in this) {
        if (point.lat != null && point.lng != null) {
            val lat = point.lat.toDouble()
            val lng = point.lng.toDouble()
            pointsList.add(LatLng(lat, lng))
        }
    }
    return pointsList
}

fun List<Marker>.findMarkerPositionById(id: String): Int {
    // Returns the index of the first marker whose id matches, or -1 when none does.
    var markerPosition = -1
    for (i in this.indices) {
        if (this[i].id == id) {
            markerPosition = i
            break
        }
    }
    return markerPosition
}

fun List<Marker>.showMarkers() {
    for (marker in this) {
        marker.isVisible = true
    }
}

fun List<Marker>.showOnlyActiveMarkerVisible(marker: Marker) {
    for (item in this) {
        // Compared with equals, so exactly the given marker stays visible and all others are
        // hidden.
        item.isVisible = item == marker
    }
}

fun List<Marker>.hideMarkers() {
    for (marker in this) {
        marker.isVisible = false
    }
}

fun diff(val1: Double, val2: Double): Double = abs(val1 - val2)

/**
 * True only for four corners given in ring order where 0 and 1 share a latitude, 1 and 2 a
 * longitude, 2 and 3 a latitude and 3 and 0 a longitude, i.e. an axis-aligned four-corner shape.
 * Doubles are compared exactly, so a corner off by any rounding fails.
 */
fun List<LatLng>.isSquarePolygon(): Boolean {
    return this.size == 4
            && this[0].latitude == this[1].latitude
            && this[0].longitude == this[3].longitude
            && this[1].longitude == this[2].longitude
            && this[2].latitude == this[3].latitude
}

fun EditText.setMaxLength(maxLength: Int) {
    // Replaces the whole filters array, dropping any filters set earlier on this field.
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}
