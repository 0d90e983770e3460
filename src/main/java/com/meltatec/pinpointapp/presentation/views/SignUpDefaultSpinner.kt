/*
 * Makes a spinner enabled and clickable only while its adapter has items. This is checked whenever
 * an adapter is set, and again each time enableClickOnDataChanged is called after the data
 * changes. enableClick turns both on regardless of the count. showError restyles the selected
 * view, but only when that view is a text view.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SpinnerAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R

class SignUpDefaultSpinner(context: Context, attrs: AttributeSet?) :
    androidx.appcompat.widget.AppCompatSpinner(context, attrs) {

    override fun setAdapter(adapter: SpinnerAdapter?) {
        super.setAdapter(adapter)
        // Runs right after the new adapter is stored, so the enabled state matches its item count.
        enableClickOnDataChanged()
    }

    fun enableClickOnDataChanged() {
        // An empty adapter (count 0) disables both clicking and the spinner; any item enables
        // both.
        isClickable = adapter.count > 0
        isEnabled = adapter.count > 0
    }

    fun enableClick() {
        isClickable = true
        isEnabled = true
    }

    fun showError() {
        // Does nothing when no view is selected or when the selected view is not an
        // AppCompatTextView.
        if (selectedView is AppCompatTextView) {
            (selectedView as AppCompatTextView).setBackgroundResource(R.drawable.bg_rectangle_white_error)
            (selectedView as AppCompatTextView).setTextColor(ContextCompat.getColor(selectedView.context, R.color.colorRedDeviceStateInactive))
        }
    }
}
