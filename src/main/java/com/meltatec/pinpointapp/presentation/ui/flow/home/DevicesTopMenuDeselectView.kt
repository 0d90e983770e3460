package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as deselector for a view
 * while initializing the devices top menu item.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class DevicesTopMenuDeselectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Forwards only to helper.deselectView, so the deselected look comes from the helper rather
     * than this class.
     */
    override fun invoke(view: View) {
        helper.deselectView(view)
    }

}
