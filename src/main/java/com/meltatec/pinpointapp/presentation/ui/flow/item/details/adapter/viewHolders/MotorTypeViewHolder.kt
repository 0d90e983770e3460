/*
 * Binds one asset option as a motor-type row: after the shared base binding, it shows a fixed
 * engine icon, a localized fixed title, and the option's value text unchanged.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class MotorTypeViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    /**
     * Only the value varies per item. The icon and title are the same for every row this holder
     * binds, so changing the label means editing the string resource, not the data.
     */
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_option_motor_engine)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text =
            itemView.context.getString(R.string.motor_type)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
    }
}
