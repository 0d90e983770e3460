/*
 * Adapter that mirrors SpeedAdapter for time values: it builds TimeViewHolder rows, and each tap
 * passes that row's Int to the code callback.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class TimeAdapter(private var code: ((Int) -> Unit)) : BaseAdapter<Int>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> {
    // Reuses the speed-limit item layout, so TimeViewHolder looks up the same tvSpeed view.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_speed_limit, parent, false)
    return TimeViewHolder(view, {
      code(it)
    })
  }

  override fun onBindViewHolder(holder: BaseViewHolder<Int>, position: Int) {
    holder.bindData(list[position])
  }
}
