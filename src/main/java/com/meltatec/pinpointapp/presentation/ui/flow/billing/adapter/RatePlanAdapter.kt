/*
 * An adapter showing subscriptions as rate-plan rows. Each auto-renew toggle is reported to the
 * callback with the device id, the new checked state and whether the plan is expired.
 * onRenewChanged records the toggled position, so a later updateList call can flip that item's
 * stored autoRenewal between 1 and 0.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.viewHolder.RatePlanViewHolder

class RatePlanAdapter(
    private var code: (String, Boolean, Boolean) -> Unit
) : BaseAdapter<Subscription>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Subscription> =
        RatePlanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rate_plan, parent, false), ::onRenewChanged)

    override fun onBindViewHolder(holder: BaseViewHolder<Subscription>, position: Int) {
        holder.bindData(list[position])
    }

    private var lastChangedPosition = -1

    fun getSubscribtionsList(): List<Subscription> {
        return list
    }

    private fun onRenewChanged(position: Int, isChecked: Boolean) {
        // Toggles on items without a device id are ignored and leave lastChangedPosition
        // unchanged.
        list[position].id_device?.let {
            code.invoke(it, isChecked, list[position].expired == 1)
            lastChangedPosition = position
        }
    }

    fun updateList() {
        if (lastChangedPosition != -1)
            // Only the most recent toggle is flipped, and each call flips it again: 1 becomes 0,
            // then 0 becomes 1.
            list[lastChangedPosition].autoRenewal = if (list[lastChangedPosition].autoRenewal == 1) 0 else 1
    }
}
