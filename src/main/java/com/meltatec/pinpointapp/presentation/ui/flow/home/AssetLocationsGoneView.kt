package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * This class defines a target action for hiding a view (gone) while showing the asset locations.
 *
 * @constructor
 * @param helper The `UIHelper` companion whose view functions are called
 */
internal class AssetLocationsGoneView(private val helper: UIHelper.Companion): (View) -> Unit {

    override fun invoke(view: View) {
        // Calls helper.goneView, not invisibleView; this flow has no separate invisible action.
        helper.goneView(view)
    }

}
