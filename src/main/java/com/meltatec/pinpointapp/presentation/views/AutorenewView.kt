/*
 * A checkable compound view inflated from view_autorenew, holding a label and a check image. Its
 * type picks the label colour and checkbox background, and setType re-applies them on each call.
 * setChecked swaps the check image and notifies the single registered listener. toggle only flips
 * the state through setChecked, so the listener hears about every change.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class AutorenewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    private var type: AutorenewType = AutorenewType.COMMON

    /**
     * Starts true, but the check image is only set once setChecked runs.
     */
    private var isChecked: Boolean = true

    private var listener: AutorenewCheckedListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // The children must be inflated before setUpView, because it looks them up by id.
        inflate(context, R.layout.view_autorenew, this)
        setUpView()
    }

    fun setType(type: AutorenewType) {
        this.type = type
        setUpView()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setListener(listener: AutorenewCheckedListener) {
        this.listener = listener
    }

    private fun setUpView() {
        when (type) {
            AutorenewType.COMMON -> {
                findViewById<AppCompatTextView>(R.id.tvAutorenew).setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                findViewById<AppCompatImageView>(R.id.ivRenew).setBackgroundResource(R.drawable.bg_checkbox)
            }
            AutorenewType.STROKE -> {
                findViewById<AppCompatTextView>(R.id.tvAutorenew).setTextColor(ContextCompat.getColor(context, R.color.colorGrey57))
                findViewById<AppCompatImageView>(R.id.ivRenew).setBackgroundResource(R.drawable.bg_checkbox_stroke)
            }
        }
    }

    override fun setChecked(checked: Boolean) {
        isChecked = checked
        if (isChecked) {
            findViewById<AppCompatImageView>(R.id.ivRenew).setImageResource(R.drawable.ic_checkbox_blue)
        } else {
            // Resource id 0 clears the image and leaves only the type's background.
            findViewById<AppCompatImageView>(R.id.ivRenew).setImageResource(0)
        }
        // Runs on every setChecked call, even when the state does not change, so calling
        // setChecked(true) twice notifies twice.
        listener?.onRenewStateChanged(checked)
    }

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun toggle() {
        setChecked(!isChecked)
    }


    interface AutorenewCheckedListener {
        fun onRenewStateChanged(checked: Boolean)
    }

    enum class AutorenewType {
        COMMON, STROKE
    }
}
