/*
 * Fills an options row with the speed icon, a fixed current-speed title and the AssetOption's
 * value, after the base holder has bound the item and its last-item flag.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class CurrentSpeedViewHolder(itemView: View,
                                   private var code: (position: Int, model: AssetOption) -> Unit): BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_speed)
        // The title is resolved through the view's context on each bind, so it follows the current
        // resource configuration, and item.name is not used.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = itemView.context.getString(R.string.current_speed)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }

}
