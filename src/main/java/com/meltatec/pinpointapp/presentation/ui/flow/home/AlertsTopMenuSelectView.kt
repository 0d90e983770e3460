package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as selector for a view
 * while initializing the alerts top menu item.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AlertsTopMenuSelectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Passes the view straight to helper.selectView. The class keeps nothing but the helper
     * reference.
     */
    override fun invoke(view: View) {
        helper.selectView(view)
    }

}
