/*
 * Stateless helpers that show toasts and check or close dialogs, each accepting a null dialog.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.app.Dialog
import android.content.Context
import android.widget.Toast

object DialogHelper {

    fun showLongToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun hideDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.cancel()
            dialog.dismiss()
        }
    }

    fun isShowing(dialog: Dialog?): Boolean {
        return dialog != null && dialog.isShowing
    }

    fun isNotShowing(dialog: Dialog?): Boolean {
        // A null dialog returns false here, as it does in isShowing, so the two are not opposites.
        return dialog != null && !dialog.isShowing
    }
}
