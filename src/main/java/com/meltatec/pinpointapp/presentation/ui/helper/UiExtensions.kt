/*
 * Extension functions that show and hide the soft keyboard through the system input method
 * service. Hiding needs a window token, so hideKeyboard asks the private lookup for the focused
 * view, whose focus it clears, or for the decor view when nothing has focus. Both calls catch and
 * ignore any exception.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.inputMethodManager() =
    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Activity.hideKeyboard() {
    try {
        inputMethodManager().hideSoftInputFromWindow(findViewForKeyboard()?.windowToken, 0)
    } catch (e: Exception) {
    }
}

fun Activity.showKeyboard(view: View?) {
    try {
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    } catch (e: Exception) {
    }
}

// Returns the focused view (clearing its focus) or, if nothing is focused, the decor view
private fun Activity.findViewForKeyboard(): View? =
    window.currentFocus.let { focusedView ->
        if (focusedView != null) {
            currentFocus?.clearFocus()
            focusedView
        } else {
            // With no focused view, the decor view still supplies a window token to hide the
            // keyboard from.
            this.window.decorView
        }
    }
