/*
 * A spinner that disables itself when the adapter set on it holds at most one item.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SpinnerAdapter

import androidx.appcompat.widget.AppCompatSpinner

class DefaultNonClicableTextSpinner : AppCompatSpinner {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun setAdapter(adapter: SpinnerAdapter?) {
        super.setAdapter(adapter)
        enableClickOnDataChanged()
    }

    /**
     * The count is read only in setAdapter, not when the adapter's data changes later.
     */
    private fun enableClickOnDataChanged() {
        isClickable = adapter.count > 1
        isEnabled = adapter.count > 1
    }
}
