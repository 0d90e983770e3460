/*
 * Swaps a TextView background between normal and error drawables on grey or transparent bases; of
 * the four, only the transparent error state requests focus.
 */
package com.meltatec.pinpointapp.presentation.utils

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

fun TextView.setNormalGreyState() {
    background = ContextCompat.getDrawable(context, R.drawable.bg_rectangle_grey)
}

fun TextView.setErrorGreyState() {
    background = ContextCompat.getDrawable(context, R.drawable.bg_rectangle_grey_error)
}

fun TextView.setNormalTransparentState() {
    background = ContextCompat.getDrawable(context, android.R.color.transparent)
}

/**
 * requestFocus moves input focus to this view when the error is shown.
 */
fun TextView.setErrorTransparentState() {
    background = ContextCompat.getDrawable(context, R.drawable.bg_rectangle_transparent_error)
    requestFocus()
}
