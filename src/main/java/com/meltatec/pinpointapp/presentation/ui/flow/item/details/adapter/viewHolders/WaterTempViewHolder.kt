/*
 * Binds the water temperature option row. The icon and the title are fixed resources, so only the
 * option's value differs between items. The base holder's binding runs first and receives the
 * last-item flag.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class WaterTempViewHolder(itemView: View, private val code: (Int, AssetOption) -> Unit) : BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)

        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_water_temp)

        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).apply {
            // The title ignores item.name and always shows the localized water temperature label.
            text = itemView.context.getString(R.string.water_temp)
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).apply {
            text = item.value
        }
    }
}
