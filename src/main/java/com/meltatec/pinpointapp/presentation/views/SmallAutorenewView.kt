/*
 * A checkable frame view that inflates a small layout and shows a checkbox image while checked and
 * no image while unchecked. The checked flag starts as true. setChecked stores the flag, swaps the
 * image and notifies the optional listener. toggle goes through the same path, so the listener
 * hears every change, whatever its source.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.meltatec.pinpointapp.R
import kotlinx.android.synthetic.main.view_autorenew_small.view.*

class SmallAutorenewView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),
    Checkable {

    private var checkedState = true
    // Optional, so state changes with no listener only update the image.
    private var listener: AutorenewCheckedListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_autorenew_small, this)
    }

    fun setListener(listener: AutorenewCheckedListener?) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        checkedState = checked
        if (checked) {
            ivRenew.setImageResource(R.drawable.ic_checkbox_blue)
        } else {
            // Resource id 0 clears the image, leaving the view empty rather than showing an
            // unchecked icon.
            ivRenew.setImageResource(0)
        }
        // Fires on every call, including when the new value equals the old one.
        listener?.onRenewStateChanged(checkedState)
    }

    override fun isChecked(): Boolean = checkedState

    override fun toggle() {
        // Assigning the isChecked property calls setChecked, so the image and listener update here
        // too.
        isChecked = !checkedState
    }

    interface AutorenewCheckedListener {
        fun onRenewStateChanged(checked: Boolean)
    }
}
