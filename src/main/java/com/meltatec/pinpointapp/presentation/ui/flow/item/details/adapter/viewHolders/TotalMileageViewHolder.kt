/*
 * Binds one asset option as a row with the same odometer icon that OdometerViewHolder uses. Unlike
 * that holder, both the title and the value come from the option's own name and value fields.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class TotalMileageViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_option_odometer)
        // The title is item.name, so two mileage rows can carry different labels under one icon.
        // An empty name leaves the title blank.
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
