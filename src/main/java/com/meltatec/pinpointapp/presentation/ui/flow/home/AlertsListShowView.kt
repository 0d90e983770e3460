package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for showing a view while showing the alerts list.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AlertsListShowView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Forwards to helper.showView; the gone and invisible actions for this list call other helper
     * functions.
     */
    override fun invoke(view: View) {
        helper.showView(view)
    }
}
