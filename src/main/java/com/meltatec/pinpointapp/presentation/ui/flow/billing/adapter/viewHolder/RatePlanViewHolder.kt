/*
 * Fills one rate plan row from a subscription: the auto-renew toggle, the expired or active
 * styling, the device name, the price and the next payment date. Toggle changes are passed to
 * renewCode together with the row's current adapter position. Order matters in bindData: old
 * listeners are removed first, then the checked state is set, and only after that is the new
 * listener attached. The old row's callback therefore cannot fire for this item.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.viewHolder

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.NO_POSITION

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.StringFormatter
import com.meltatec.pinpointapp.presentation.views.SmallAutorenewView

/**
 * renewCode receives the row's adapter position and the new checked state of the auto-renew
 * toggle.
 */
class RatePlanViewHolder(
    itemView: View,
    private var renewCode: (position: Int, data: Boolean) -> Unit
) : BaseViewHolder<Subscription>(itemView) {

    override fun bindData(item: Subscription) {
        // Detach old listeners before restoring the checked state of a recycled view
        itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).setOnClickListener(null)
        itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).setListener(null)
        // Only autoRenewal == 1 counts as checked; 0 and any other value leave the toggle
        // unchecked.
        itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).isChecked = item.autoRenewal == 1

        // Only expired == 1 gives the red "expired on" styling; any other value shows the grey
        // "next billing date" label on a blue background.
        if (item.expired == 1) {
            itemView.findViewById<AppCompatTextView>(R.id.tvExpired).text = itemView.context.getString(R.string.expired_on)
            itemView.findViewById<AppCompatTextView>(R.id.tvExpired).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRedDeviceState))
            itemView.findViewById<LinearLayout>(R.id.llRatePlan).setBackgroundResource(R.drawable.bg_rate_plan_red)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvExpired).text = itemView.context.getString(R.string.next_billing_date)
            itemView.findViewById<AppCompatTextView>(R.id.tvExpired).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGrey57))
            itemView.findViewById<LinearLayout>(R.id.llRatePlan).setBackgroundResource(R.drawable.bg_rate_plan_blue)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvDeviceName).text = itemView.context.getString(R.string.device_name, item.deviceName)

        itemView.findViewById<AppCompatTextView>(R.id.tvPrice).text =
            itemView.context.getString(
                R.string.price,
                StringFormatter.getDoubleValueWithAnotherZero(item.paymentPlanCost)
            )

        itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).setListener(object : SmallAutorenewView.AutorenewCheckedListener {
            override fun onRenewStateChanged(checked: Boolean) {
                // adapterPosition is NO_POSITION (-1) while the holder is detached or pending
                // layout, so the change is dropped instead of reporting -1.
                if (adapterPosition != NO_POSITION) {
                    renewCode(adapterPosition, checked)
                }
            }
        })

        // Null or blank dates are never passed to the formatter; in that case tvExpDate is left
        // unchanged.
        if (!item.nextPaymentDate.isNullOrBlank()) {
            itemView.findViewById<AppCompatTextView>(R.id.tvExpDate).text =  DateFormatter.formatForSubscription(item.nextPaymentDate)
        }

        // A tap anywhere on the view calls toggle() to flip its checked state.
        itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).setOnClickListener {
            itemView.findViewById<SmallAutorenewView>(R.id.cbRenew).toggle()
        }
    }
}
