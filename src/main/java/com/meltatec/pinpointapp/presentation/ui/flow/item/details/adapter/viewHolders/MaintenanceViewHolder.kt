/*
 * Binds one asset option as a maintenance-alerts row: after the shared base binding, it shows a
 * fixed maintenance icon, a localized fixed title, and the option's own value text.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class MaintenanceViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    /**
     * Each call resets the icon, title and value from this item, so a recycled row shows nothing
     * left over from the item it held before. The base binding runs first, so these three views
     * end up with the values set here.
     */
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_option_maintenance)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text =
            itemView.context.getString(R.string.maintance_alerts)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
