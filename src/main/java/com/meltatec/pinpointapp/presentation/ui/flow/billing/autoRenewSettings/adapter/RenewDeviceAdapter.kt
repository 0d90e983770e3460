/*
 * Shows Subscription rows for auto-renew settings and writes each switch change back into that
 * row's Subscription. Each holder gets onSwitchChanged and calls it with the row position and the
 * new switch state. That call stores 1 or 0 in autoRenewal, so getData later returns the list with
 * the user's choices already applied.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class RenewDeviceAdapter(
    private val code: (Int, DefaultRenewDeviceModel) -> Unit
) : BaseAdapter<Subscription>() {
    /**
     * position comes from the holder's adapterPosition, which the holder checks against
     * NO_POSITION before calling.
     */
    private fun onSwitchChanged(position: Int, isChecked: Boolean) {
        val value = if(isChecked) 1 else 0
        list[position].autoRenewal = value
    }

    /**
     * Returns the backing list itself, with every change made by onSwitchChanged.
     */
    fun getData() = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Subscription> {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_renew_device, parent, false)
        return RenewDeviceViewHolder(view, ::onSwitchChanged)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Subscription>, position: Int) {
        holder.bindData(list[position])
    }
}
