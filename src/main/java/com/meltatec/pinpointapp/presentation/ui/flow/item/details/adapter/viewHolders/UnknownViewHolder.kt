/*
 * Binds a generic asset option row: the icon is always the maintenance drawable, while both title
 * and value come from the option itself. The base holder's own binding runs first and receives the
 * last-item flag.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class UnknownViewHolder(itemView: View, private val code: (Int, AssetOption) -> Unit) : BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_maintenance)
        // The title comes from the option's name, unlike holders that show a fixed string.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
