/*
 * Turns vector drawable resources into rotated bitmaps the Maps SDK accepts as marker icons;
 * createMarker supplies the resource and angle.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    // Angles other than multiples of 90 give a larger bitmap so the rotated corners fit.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun bitmapDescriptorFromVector(context: Context, vectorResId: Int, rotationAngle: Float = 0f): BitmapDescriptor {
    // A missing drawable fails here; the drawable's intrinsic size sets the bitmap size in pixels.
    val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)!!
    vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap.rotate(rotationAngle))
}
