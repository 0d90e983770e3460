/*
 * Binds one asset option as an odometer row: after the shared base binding, it shows a fixed
 * odometer icon, a localized fixed title, and the option's value text as it comes in.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class OdometerViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    /**
     * The value is shown as given, with no unit or number formatting, so any formatting must
     * already be in item.value. The icon and title are set again on each bind.
     */
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_option_odometer)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text =
            itemView.context.getString(R.string.odometer)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
