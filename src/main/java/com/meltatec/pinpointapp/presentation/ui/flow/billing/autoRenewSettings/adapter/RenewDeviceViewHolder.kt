/*
 * Binds one Subscription row: it shows deviceName and turns the switch on only when autoRenewal is
 * 1, so any other value leaves it off. Tapping anywhere on the row toggles the switch. The
 * switch's change listener passes the holder's current position and the new state to switchCode,
 * which the adapter uses to update that Subscription.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.views.SwitchButton

class RenewDeviceViewHolder(itemView: View,
                           private var switchCode: (Int, Boolean) -> Unit
) : BaseViewHolder<Subscription>(itemView) {

    override fun bindData(item: Subscription) {
        itemView.findViewById<AppCompatTextView>(R.id.tvDeviceName).text = item.deviceName
        itemView.findViewById<SwitchButton>(R.id.kwsDevice).isChecked = (item.autoRenewal == 1)

        // The listeners are set again on each bind because the holder is reused for other rows,
        // and the position is read when the event fires rather than captured at bind time.
        itemView.setOnClickListener {
            itemView.findViewById<SwitchButton>(R.id.kwsDevice).toggle()
        }

        itemView.findViewById<SwitchButton>(R.id.kwsDevice).setOnCheckedChangeListener { _, isChecked ->
            if (adapterPosition != RecyclerView.NO_POSITION) {
                switchCode(adapterPosition, isChecked)
            }
        }
    }
}
