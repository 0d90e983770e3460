package com.meltatec.pinpointapp.presentation.ui.flow.home

import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper

/**
 * Reference to the `gMapHelper` property of the `HomeActivity`, used while resuming the activity.
 *
 * @constructor
 * @param activity The `HomeActivity` owning the property
 */
internal class ResumeGMapHelperAccessor(private val activity: HomeActivity) {

    /**
     * Retrieves the `GMap` helper of the activity.
     */
    fun get(): GMapHelper {
        // Reads the live activity property, so a helper replaced during pause is returned here.
        return this.activity.gMapHelper
    }

    /**
     * Redefines the `GMap` helper of the activity.
     *
     * @param value The new `GMapHelper` value
     */
    fun set(value: GMapHelper) {
        // Assigns the activity property directly, and this accessor keeps no copy of its own.
        this.activity.gMapHelper = value
    }

}
