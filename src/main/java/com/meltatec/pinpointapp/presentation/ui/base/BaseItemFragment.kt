/*
 * Fragment base that takes its ItemDelegate from the host in onAttach; the cast throws unless the
 * host Context implements ItemDelegate.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.content.Context
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemDelegate

abstract class BaseItemFragment<P : BaseDaggerPresenter<*>, R : Any> : BaseDaggerFragment<P, R>() {

    var itemDelegate: ItemDelegate? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        itemDelegate = context as ItemDelegate
    }

}
