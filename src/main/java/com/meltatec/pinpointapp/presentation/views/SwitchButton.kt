package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch. Checked state, toggle() and the change listener are those of a CompoundButton:
 * the listener runs only when the state actually changes.
 */
class SwitchButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle) :
    SwitchCompat(context, attrs, defStyleAttr)
