package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as selector for a view
 * while initializing the map view top menu items.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class MapViewTopMenuSelectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Forwards the view to helper.selectView, so one instance can be invoked for every map view
     * item.
     */
    override fun invoke(view: View) {
        helper.selectView(view)
    }

}
