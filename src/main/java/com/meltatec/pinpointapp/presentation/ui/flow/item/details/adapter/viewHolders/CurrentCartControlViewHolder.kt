/*
 * Fills an options row for an AssetOption with the speed icon, the option's name and its value,
 * after the base holder's binding. CurrentMatrixModeViewHolder and CurrentSpeedViewHolder use the
 * same icon.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class CurrentCartControlViewHolder(itemView: View,
                             private var code: (position: Int, model: AssetOption) -> Unit): BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_speed)
        // Unlike CurrentSpeedViewHolder, this row takes its title from item.name rather than from
        // a string resource.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }

}
