package com.meltatec.pinpointapp.presentation.ui.flow.home

import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper

/**
 * Reference to the `gMapHelper` property of the `HomeActivity`, used while pausing the activity.
 *
 * @constructor
 * @param activity The `HomeActivity` owning the property
 */
internal class PauseGMapHelperAccessor(private val activity: HomeActivity) {

    /**
     * Retrieves the `GMap` helper of the activity.
     */
    fun get(): GMapHelper {
        // Nothing is cached here: each call reads the activity's current property.
        return this.activity.gMapHelper
    }

    /**
     * Redefines the `GMap` helper of the activity.
     *
     * @param value The new `GMapHelper` value
     */
    fun set(value: GMapHelper) {
        // Writes through to the activity, so every later read of the property sees this value.
        this.activity.gMapHelper = value
    }

}
