/*
 * Binds a MAC address row of the options list: after the base binding, it sets a fixed MAC address
 * icon and shows the item's name as title and its value as text.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class MacAdressViewHolder(itemView: View, private var code: (Int, AssetOption) -> Unit) :
    BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)

        itemView.run {
            findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_mac_address)
            findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
            // The value is placed as given, with no formatting added here.
            findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
        }
    }
}
