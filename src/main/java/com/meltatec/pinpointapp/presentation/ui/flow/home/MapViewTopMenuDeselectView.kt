package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines as deselector for a view
 * while initializing the map view top menu items.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class MapViewTopMenuDeselectView(private val helper: UIHelper.Companion): (View) -> Unit {

    /**
     * Forwards the view to helper.deselectView and adds no checks or state of its own.
     */
    override fun invoke(view: View) {
        helper.deselectView(view)
    }

}
