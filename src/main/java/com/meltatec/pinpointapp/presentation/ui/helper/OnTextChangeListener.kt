/*
 * Callback that receives changed text; the text argument defaults to null when left out.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

interface OnTextChangeListener {

    fun onTextChanged(s: CharSequence? = null)
}
