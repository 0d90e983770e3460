package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as selector for a view
 * while initializing the devices top menu item.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class DevicesTopMenuSelectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Same forwarding as the alerts selector: the view goes unchanged to helper.selectView, and no
     * state is kept.
     */
    override fun invoke(view: View) {
        helper.selectView(view)
    }

}
