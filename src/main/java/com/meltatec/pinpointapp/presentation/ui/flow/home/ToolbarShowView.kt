package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for showing a view while initializing the toolbar.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class ToolbarShowView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Calls helper.showView on the given view; this class changes no visibility directly.
     */
    override fun invoke(view: View) {
        helper.showView(view)
    }

}
