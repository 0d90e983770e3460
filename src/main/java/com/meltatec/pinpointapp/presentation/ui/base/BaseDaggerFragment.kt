/*
 * Implements the base presenter's View callbacks for fragments by turning presenter events into
 * UI. Logout completion is passed on to the hosting BaseDaggerActivity. Progress changes toggle
 * the delegate's loading indicator. Request errors become error dialogs whose text comes from
 * NetworkManager.getMessage. The @RequiresPresenter annotation names BaseDaggerPresenter as the
 * presenter class for the nucleus factory.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BaseDaggerPresenter::class)
abstract class BaseDaggerFragment<P : BaseDaggerPresenter<*>, R : Any> : DaggerNucleusSupportFragment<P, R>(), BaseDaggerPresenter.View {

    /**
     * Does nothing when the fragment is detached or its activity is not a BaseDaggerActivity,
     * because the safe cast then yields null.
     */
    override fun onLogoutComplete() {
        (activity as? BaseDaggerActivity<*, *>)?.onLogoutComplete()
    }

    override fun showProgress() {
        // When fragmentDelegate is null, no loading indicator changes.
        fragmentDelegate?.showLoading(true)
    }

    override fun hideProgress() {
        fragmentDelegate?.showLoading(false)
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        when (errorCode) {
            // "no history" and "no location" errors use the compact dialog
            NetworkCode.CODE_NO_HISTORY_FOUND, NetworkCode.CODE_NO_DEVICE_LOCATION -> {
                showDialog(DialogType.GENERAL_SMALL, NetworkManager.getMessage(errorCode, message), com.meltatec.pinpointapp.R.string.error)
            }
            else -> {
                // Every other code, including the -1 and no-internet codes sent by the presenter,
                // gets the full-size dialog.
                showDialog(DialogType.GENERAL, NetworkManager.getMessage(errorCode, message), com.meltatec.pinpointapp.R.string.error)
            }
        }
    }

    protected fun openKeyboard() {
        // Returns without effect when no activity is attached.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onRequestSuccess() {

    }


}
