/*
 * Fills an options row with the firmware icon, a fixed serial title from resources and the
 * AssetOption's value, after the base holder has bound the item and its last-item flag.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class DeviceIdViewHolder(itemView: View,
                                   private var code: (position: Int, model: AssetOption) -> Unit): BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_firmware)
        // Only item.value reaches the screen here, because the title is the same string for every
        // item and item.name has no effect on this row.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = itemView.context.getString(R.string.serial_asset_id)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }

}
