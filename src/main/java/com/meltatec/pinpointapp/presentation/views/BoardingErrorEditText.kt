/*
 * An edit field that marks itself as an error when it loses focus, through the shared focus
 * listener that every constructor installs. Gaining focus restores a white background, the normal
 * hint colour and a hint without asterisks. Losing focus checks the enabled length rules and the
 * empty case, then calls setErrorStyle.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class BoardingErrorEditText : AppCompatEditText{

    internal var is10SymbolCheckEnabled: Boolean = false
    internal var is45SymbolCheckEnabled: Boolean = false

    /**
     * Branches are tried in order and the first match wins. With only the 10-symbol check on, an
     * 11-character text errors but empty text does not; with neither check on, only empty text
     * errors.
     */
    private val listener = OnFocusChangeListener { _, hasFocus ->
        when {
            hasFocus -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
                hint = hint.toString().replace("*", "")
                setHintTextColor(ContextCompat.getColor(context, R.color.colorTextBoarding))
            }
            !hasFocus && is10SymbolCheckEnabled && text!!.isNotEmpty() && text!!.length > 10 ->
                setErrorStyle()
            !hasFocus && is45SymbolCheckEnabled && text!!.length > 45 -> setErrorStyle()
            !hasFocus && text.isNullOrEmpty() && !is10SymbolCheckEnabled  -> setErrorStyle()
        }
    }

    constructor(context: Context) : super(context) {
        clearFocus()
        onFocusChangeListener = listener
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        clearFocus()
        onFocusChangeListener = listener
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAtt: Int) : super(
        context,
        attributeSet,
        defStyleAtt
    ) {
        clearFocus()
        onFocusChangeListener = listener
    }

    /**
     * Re-installs the shared listener if something else has replaced onFocusChangeListener.
     */
    fun addOnFocusChangeListener() {
        onFocusChangeListener = listener
    }

    fun enable10SymbolCheck() {
        is10SymbolCheckEnabled = true
    }

    fun enable45SymbolCheck() {
        is45SymbolCheckEnabled = true
    }

    fun setErrorStyle() {
        clearFocus()
        setBackgroundResource(R.drawable.bg_rectangle_white_error)
        // This check keeps the hint to a single leading asterisk across repeated errors.
        if(!hint.toString().contains("*")) {
            hint = "*$hint"
        }
        setHintTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))
    }
}
