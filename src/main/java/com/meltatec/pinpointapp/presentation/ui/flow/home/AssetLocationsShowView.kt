package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for showing a view while showing the asset locations.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AssetLocationsShowView(private val helper: UIHelper.Companion): (View) -> Unit {

    override fun invoke(view: View) {
        // Forwards the view to helper.showView and keeps no state besides the helper reference.
        helper.showView(view)
    }

}
