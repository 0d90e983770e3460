/*
 * A spinner that is enabled only for adapters with more than one item and raises every
 * setSelection index by one. setRightSelection selects an exact adapter position, and showError
 * paints the selected row in an error style.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SpinnerAdapter

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class DefaultTextSpinner : AppCompatSpinner {

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  override fun setAdapter(adapter: SpinnerAdapter?) {
    super.setAdapter(adapter)

    enableClickOnDataChanged()
  }

  fun enableClickOnDataChanged() {
    isClickable = adapter.count > 1
    isEnabled = adapter.count > 1
  }

  /**
   * Enables the spinner whatever the item count, undoing enableClickOnDataChanged.
   */
  fun enableClick() {
    isClickable = true
    isEnabled = true
  }

  override fun setSelected(isSelected: Boolean) {
    super.setSelected(isSelected)
  }

  fun setRightSelection(position: Int) {
    super.setSelection(position)
  }

  /**
   * Shifts the index by one: setSelection(0) selects adapter item 1, while setRightSelection(0)
   * selects item 0.
   */
  override fun setSelection(position: Int) {
    val pos = position +1
    super.setSelection(pos)
  }

  override fun setSelection(position: Int, animate: Boolean) {
    val pos = position +1
    super.setSelection(pos, animate)
  }

  fun showError(isGrey: Boolean = false){
    // Acts only when the selected row is an AppCompatTextView; isGrey picks the grey error
    // background instead of the white one.
    if(selectedView is AppCompatTextView){
      (selectedView!! as AppCompatTextView).apply {
        setBackgroundResource(
            if (!isGrey) R.drawable.bg_rectangle_white_error
            else R.drawable.bg_rectangle_grey_error
        )
        setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorRedDeviceStateInactive
            )
        )
      }
    }
  }
}
