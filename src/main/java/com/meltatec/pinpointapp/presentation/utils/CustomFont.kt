/*
 * Maps font names to bundled asset files and loads each as a typeface on demand.
 */
package com.meltatec.pinpointapp.presentation.utils

import android.content.Context
import android.graphics.Typeface

enum class CustomFont(private val fileName: String) {
    segoi("fonts/segoe_ui_sb.ttf");

    companion object {
        /**
         * Needs the exact, case-sensitive enum name; an unknown name throws
         * IllegalArgumentException.
         */
        fun fromString(fontName: String): CustomFont {
            return valueOf(fontName)
        }
    }

    fun asTypeface(context: Context): Typeface = Typeface.createFromAsset(context.assets, fileName)
}
