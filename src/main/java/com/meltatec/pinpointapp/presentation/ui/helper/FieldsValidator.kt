/*
 * Validates form inputs and shows the outcome: each check returns true when the field is in error,
 * turns the optional label red or back to grey, and sets the view's activated state to match so
 * its background can show the error state. Every check also resets the styling when the input
 * passes, so calling it again after the user edits clears an earlier error.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel
import com.meltatec.pinpointapp.presentation.views.DefaultTextSpinner
import javax.inject.Inject

class FieldsValidator @Inject constructor(var context: Context) {

    @SuppressLint("ResourceAsColor")
    fun checkFieldForNullOrEmpty(etField: EditText, tvFieldBindedToEditText: TextView? = null, forceError: Boolean = false): Boolean {
        if (etField.text.isNullOrBlank() || forceError) {
            tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            etField.isActivated = true
            return true
        }
        tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorGrey57))
        etField.isActivated = false
        return false
    }

    @SuppressLint("ResourceAsColor")
    fun checkFieldForNullOrEmptyOrTooLong(etField: EditText, tvFieldBindedToEditText: TextView? = null, charactersLimit: Int, forceError: Boolean = false): Boolean {
        // Blank text, text longer than the limit, or forceError all count as errors. Example: with
        // charactersLimit 10, an 11-character entry returns true and a 10-character one returns
        // false.
        if (etField.text.isNullOrBlank() || etField.text.length > charactersLimit || forceError) {
            tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            etField.isActivated = true
            return true
        }
        tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorGrey57))
        etField.isActivated = false
        return false
    }

    @SuppressLint("ResourceAsColor")
    fun checkFieldForNullOrEmpty(spinner: DefaultTextSpinner, tvFieldBindedToEditText: TextView? = null): Boolean {
        // A selection of any type other than ResultDeviceModel throws ClassCastException; a model
        // whose idDeviceModel is null counts as no choice.
        if (spinner.selectedItem == null || (spinner.selectedItem as ResultDeviceModel).idDeviceModel == null) {
            tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            spinner.isActivated = true
            return true
        }
        tvFieldBindedToEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorGrey57))
        spinner.isActivated = false
        return false
    }
}
