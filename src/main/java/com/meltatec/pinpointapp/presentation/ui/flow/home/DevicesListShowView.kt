package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for showing a view while showing the devices list.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class DevicesListShowView(private val helper: UIHelper.Companion): (View) -> Unit {

    override fun invoke(view: View) {
        // Forwards the view to helper.showView unchanged, holding only the helper reference.
        helper.showView(view)
    }

}
