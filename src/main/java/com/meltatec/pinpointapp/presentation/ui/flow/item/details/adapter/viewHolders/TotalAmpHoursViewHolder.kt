/*
 * Binds one asset option as a row with a fixed amp-hours icon. After the shared base binding, the
 * title and value are taken directly from the option's name and value fields.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class TotalAmpHoursViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_option_amp_hours)
        // The title comes from item.name rather than from a resource, so its wording and language
        // depend entirely on the data. An empty name shows a blank title.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
