/*
 * Binds one time value into a row, formatted with the mins string, and reports that value when the
 * row is tapped.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class TimeViewHolder(itemView: View, private var code: ((Int) -> Unit)) : BaseViewHolder<Int>(itemView) {

  override fun bindData(item: Int) {
    itemView.findViewById<AppCompatTextView>(R.id.tvSpeed).text = String.format(itemView.context.getString(R.string.mins), item)
    // Set on each bind so a recycled row reports the value it now shows.
    itemView.setOnClickListener { code(item) }
  }

}
