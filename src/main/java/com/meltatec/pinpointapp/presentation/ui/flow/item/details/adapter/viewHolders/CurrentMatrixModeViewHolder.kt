/*
 * Binds an AssetOption into an options row with the speed icon, the option's name as the title and
 * its value as the text. Apart from the class name, its binding matches
 * CurrentCartControlViewHolder.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class CurrentMatrixModeViewHolder(itemView: View,
                             private var code: (position: Int, model: AssetOption) -> Unit): BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        // The base binding receives the item and the last-item flag before this holder sets its
        // own icon, title and value.
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_speed)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }

}
