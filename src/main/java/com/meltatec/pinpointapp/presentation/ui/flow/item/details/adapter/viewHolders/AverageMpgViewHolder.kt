/*
 * Binds an AssetOption into a details-list row that shows an icon, a fixed title and the option's
 * value. The row views are looked up by id on every bind rather than held in fields.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class AverageMpgViewHolder(itemView: View,
                         private var code: (position: Int, model: AssetOption) -> Unit): BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_mpg)
        // The title comes from a string resource, so item.name is never shown in this row.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = itemView.context.getString(R.string.average_mpg)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }

}
