package com.meltatec.pinpointapp.presentation.ui.flow.home

import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper

/**
 * Reference to the `gMapHelper` property of the `HomeActivity`,
 * used when the user account location data has been loaded.
 *
 * @constructor
 * @param activity The `HomeActivity` owning the property
 */
internal class UserAccountLocationGMapHelperAccessor(private val activity: HomeActivity) {

    /**
     * Retrieves the `GMap` helper of the activity.
     */
    fun get(): GMapHelper {
        // Returns whatever helper the activity holds at the moment of the call.
        return this.activity.gMapHelper
    }

    /**
     * Redefines the `GMap` helper of the activity.
     *
     * @param value The new `GMapHelper` value
     */
    fun set(value: GMapHelper) {
        // Replacing the helper here also changes what the pause and resume accessors return.
        this.activity.gMapHelper = value
    }

}
