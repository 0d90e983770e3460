/*
 * A list adapter that inflates one alert row per item and binds it through AlertViewHolder. Row
 * clicks reach the constructor callback with only the tapped AlertViewModel.
 */
package com.meltatec.pinpointapp.presentation.views.alertView

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class AlertAdapter(private var code: ((AlertViewModel) -> (Unit))) :
        BaseAdapter<AlertViewModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AlertViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_alert,
                parent, false)
        // The holder reports both the position and the item; only the item is passed on to code.
        return AlertViewHolder(view, { _, item -> code(item) })
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AlertViewModel>, position: Int) {
        // Binding reads the item at that position from the base adapter's list, which setData
        // fills.
        holder.bindData(list[position])
    }
}
