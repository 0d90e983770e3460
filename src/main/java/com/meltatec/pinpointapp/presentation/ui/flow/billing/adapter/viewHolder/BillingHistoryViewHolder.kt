/*
 * Fills one row of the billing history list from a transaction: the formatted date, the names of
 * the devices it covers and the formatted total cost. Row backgrounds alternate between two
 * colours by adapter position. The device names are joined into one string and placed in a
 * singular or plural subscription text, depending on how many devices there are.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.viewHolder

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.Device
import com.meltatec.pinpointapp.data.network.response.TransactionResult
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.StringFormatter

class BillingHistoryViewHolder(
    itemView: View,
    private var code: (position: Int, data: TransactionResult) -> Unit
) : BaseViewHolder<TransactionResult>(itemView) {
    override fun bindData(item: TransactionResult) {

        // Alternate row backgrounds
        if (adapterPosition % 2 == 0) {
            // Even positions (0, 2, 4…) get white and odd ones grey; the colour is set on every
            // bind, so a recycled view never keeps the shade of the row it showed before.
            itemView.findViewById<LinearLayout>(R.id.llBilling).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorWhite))
        } else {
            itemView.findViewById<LinearLayout>(R.id.llBilling).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorGreyE6))
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvDate).text = DateFormatter.formatForBillingHistory(item.transactionDate)

        itemView.findViewById<AppCompatTextView>(R.id.tvDeviceName).text = getNames(item.deviceList)

        itemView.findViewById<AppCompatTextView>(R.id.tvPrice).text = itemView.resources.getString(R.string.cost,
            StringFormatter.getDoubleValueWithAnotherZero(item.totalAmount))

    }

    /**
     * Joins device names with ", ", e.g. ["A", "B"] gives "A, B" in the plural text and ["A"]
     * gives "A" in the singular one. A null list yields the singular text with an empty name, and
     * an empty list yields the plural text with an empty name.
     */
    private fun getNames(list: List<Device>?): String {

        if (list != null) {
            val str = StringBuilder()
            for (i in list.indices) {
                str.append(list[i].deviceName)
                // The separator is skipped after the last name, so no trailing comma is left.
                if (i != list.size - 1) {
                    str.append(", ")
                }
            }
            return if (list.size == 1) {
                itemView.context.getString(R.string.device_subscription, str.toString())
            } else {
                itemView.context.getString(R.string.device_subscriptions, str.toString())
            }
        }

        return itemView.context.getString(R.string.device_subscription, "")
    }
}
