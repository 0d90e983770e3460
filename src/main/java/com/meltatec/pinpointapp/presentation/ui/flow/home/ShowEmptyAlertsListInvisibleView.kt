/*
 * Wraps UIHelper's invisibleView as a (View) -> Unit function object, so it can be passed wherever
 * a view action is expected.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.view.View
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

class ShowEmptyAlertsListInvisibleView(private val uiHelper: UIHelper.Companion) : (View) -> Unit {
    override fun invoke(view: View) {
        this.uiHelper.invisibleView(view)
    }
}
