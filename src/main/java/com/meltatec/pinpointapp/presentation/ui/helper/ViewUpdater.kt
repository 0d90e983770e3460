/*
 * Tracks which form fields are valid and tells a callback whether a next button should be on. Each
 * setEditTextFieldValidation call runs the given check on a field, shows or clears a checkbox icon
 * on it, and folds the result into a per-instance bitmask of field bits. The callback gets true
 * only once the mask equals BTN_STATE_ENABLED. The same instance also switches a password field
 * between masked and plain text, keeping that mode in its own flag.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class ViewUpdater(private val onViewUpdateCallback: OnViewUpdateCallback) {

    /**
     * Starts true, so the first toggle unmasks the password; the field is expected to start
     * masked.
     */
    private var isPasswordHidden = true
    /**
     * Bitmask of fields reported valid; a field reported invalid clears its bits.
     */
    private var nextBtnCurrentState = BTN_STATE_INITIAL

    /**
     * newBtnState holds the bit or bits this field owns in the mask. The check runs once, and its
     * result drives both the icon and the button.
     */
    fun setEditTextFieldValidation(
        etField: EditText,
        isValid: (EditText) -> Boolean,
        newBtnState: Int
    ) {
        val isFieldValid = isValid.invoke(etField)
        updateEditTextFieldState(isFieldValid, etField)
        updateNextBtnState(isFieldValid, newBtnState)
    }

    fun setPasswordVisibility(
        etPassword: EditText,
        etShowPassword: ImageView
    ) {
        if (isPasswordHidden) {
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor back at the end of the text after the transformation is swapped.
            etPassword.setSelection(etPassword.length())
            etShowPassword.setImageDrawable(
                ContextCompat.getDrawable(
                    etShowPassword.context,
                    R.drawable.ic_visibility_off
                )
            )
            isPasswordHidden = false
        } else {
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            etPassword.setSelection(etPassword.length())
            etShowPassword.setImageDrawable(ContextCompat.getDrawable(etShowPassword.context, R.drawable.ic_visibility_on))
            isPasswordHidden = true
        }
    }

    /**
     * A valid field gets the checkbox in the right-hand slot. An invalid one has all four compound
     * drawable slots cleared, which also removes any other icons on the field.
     */
    fun updateEditTextFieldState(
        isFieldValid: Boolean,
        etField: EditText
    ) {
        if (isFieldValid) {
            etField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkbox, 0)
        } else {
            etField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun updateNextBtnState(
        isFieldValid: Boolean,
        newBtnState: Int
    ) {
        if (isFieldValid) {
            // Every valid report first sends false, so the callback sees false and then true when
            // the last missing bit arrives.
            onViewUpdateCallback.onUpdateView(false)

            nextBtnCurrentState = nextBtnCurrentState or newBtnState

            // For example, first name (1), last name (2) and email (4) reported valid in turn take
            // the mask from 0 to 1, 3 and 7; only the last report reaches the true call.
            if (nextBtnCurrentState == BTN_STATE_ENABLED) {
                onViewUpdateCallback.onUpdateView(true)
            }

        } else {
            // An invalid field turns the button off and clears its own bits.
            nextBtnCurrentState = nextBtnCurrentState and newBtnState.inv()
            // With the mask at 7, an invalid last name (2) leaves 7 and not 2, which is 5. The
            // button stays off until that field passes again.
            onViewUpdateCallback.onUpdateView(false)
        }
    }

    /**
     * This class always passes the argument explicitly: true when every bit is set, false
     * otherwise.
     */
    interface OnViewUpdateCallback {

        fun onUpdateView(
            isFieldValid: Boolean? = null
        )
    }

    /**
     * Bits combine with or, and some values share bits. 1 stands for both first name and confirm
     * password, and 6 sets the last name and email bits together.
     */
    companion object {
        const val BTN_STATE_INITIAL = 0
        const val BTN_STATE_FIRST_NAME_VALID = 1
        const val BTN_STATE_LAST_NAME_VALID = 2
        const val BTN_STATE_CONFIRM_PASSWORD_VALID = 1
        const val BTN_STATE_EMAIL_NAME_VALID = 4
        const val BTN_STATE_PASSWORD_VALID = 6
        const val BTN_STATE_ENABLED = 7
    }
}
