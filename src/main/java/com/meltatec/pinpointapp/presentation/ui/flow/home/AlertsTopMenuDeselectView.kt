package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as deselector for a view
 * while initializing the alerts top menu item.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AlertsTopMenuDeselectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Passes the view straight to helper.deselectView. Nothing is stored, so repeated calls only
     * repeat the helper call.
     */
    override fun invoke(view: View) {
        helper.deselectView(view)
    }

}
