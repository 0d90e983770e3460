/*
 * Binds one geofence row: the name, an enter-or-exit alert label, and an on/off status whose icon,
 * colour, text and toggle label depend on isEnabled. Click listeners are reattached on every bind,
 * so they capture the item being shown. They read the position only when clicked, then call the
 * adapter's callbacks.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofence
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class GeofenceViewHolder(
    itemView: View,
    private var mapCode: (Int, AssetGeofence) -> Unit,
    private var editCode: (Int, AssetGeofence) -> Unit,
    private var turnCode: (Int, AssetGeofence) -> Unit
) : BaseViewHolder<AssetGeofence>(itemView) {

    override fun bindData(item: AssetGeofence) {
        itemView.findViewById<TextView>(R.id.tvDeviceTitle).text = item.name

        // An id_geofenceType of 10 shows the on-enter text; any other value shows on-exit.
        itemView.findViewById<TextView>(R.id.tvAlertSpecification).text =
            itemView.context.getString(if (item.id_geofenceType == 10) R.string.alert_on_enter else R.string.alert_on_exit)

        itemView.findViewById<TextView>(R.id.tvSpace).visibility = View.VISIBLE

        // Only 0 counts as off; any other value, such as 2 or -1, is shown as on.
        when (item.isEnabled) {
            0 -> {
                itemView.findViewById<ImageView>(R.id.ivDeviceStatus).setImageResource(R.drawable.ic_state_offline)
                itemView.findViewById<TextView>(R.id.tvDeviceStatus).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRedDeviceState))
                itemView.findViewById<TextView>(R.id.tvDeviceStatus).text = itemView.context.getString(R.string.off)
                // Off rows are marked selected, and the turn label always offers the opposite
                // action.
                itemView.isSelected = true
                itemView.findViewById<TextView>(R.id.tvTurn).text = itemView.context.getString(R.string.turn_on)
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.ivDeviceStatus).setImageResource(R.drawable.ic_state_active)
                itemView.findViewById<TextView>(R.id.tvDeviceStatus).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreenDeviceState))
                itemView.findViewById<TextView>(R.id.tvDeviceStatus).text = itemView.context.getString(R.string.on)
                itemView.isSelected = false
                itemView.findViewById<TextView>(R.id.tvTurn).text = itemView.context.getString(R.string.turn_off)
            }
        }

        // Rebinding replaces the previous listeners, so a recycled holder never fires for its old
        // item.
        initListeners(item)
    }

    private fun initListeners(item: AssetGeofence) {
        // adapterPosition is read at click time and is NO_POSITION while the holder is removed or
        // not yet laid out, so clicks in that state are ignored.
        itemView.findViewById<LinearLayout>(R.id.llMap).setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) mapCode.invoke(adapterPosition, item) }
        itemView.findViewById<LinearLayout>(R.id.llEdit).setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) editCode.invoke(adapterPosition, item) }
        itemView.findViewById<LinearLayout>(R.id.llTurn).setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) turnCode.invoke(adapterPosition, item) }
    }
}
