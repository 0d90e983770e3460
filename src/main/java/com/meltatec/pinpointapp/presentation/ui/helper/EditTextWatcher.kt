package com.meltatec.pinpointapp.presentation.ui.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * Passes every text change of the watched field to the listener.
 */
class EditTextWatcher(private val listener: OnTextChangeListener) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener.onTextChanged(s)
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
