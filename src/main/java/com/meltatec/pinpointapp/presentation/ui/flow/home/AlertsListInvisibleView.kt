package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for making a view invisible while showing the alerts list.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AlertsListInvisibleView(private val helper: UIHelper.Companion): (View) -> Unit {

    override fun invoke(view: View) {
        // Calls helper.invisibleView rather than goneView, so this list keeps the two as separate
        // actions.
        helper.invisibleView(view)
    }

}
