/*
 * Host-side actions a fragment can ask for: loading indicator, navigation and toolbar visibility.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.os.Bundle

interface FragmentDelegate {

    fun showLoading(visibility: Boolean)

    fun moveTo(moveToFragmentID: Int, bundle: Bundle? = null)

    fun hideToolbar()

    fun showToolbar()

}
