/*
 * Binds the firmware version row of the options list: after the base binding, it shows a fixed
 * firmware icon, a title read from string resources, and the item's value unchanged as the
 * displayed text.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class FirmVerViewHolder(itemView: View, private var code: (Int, AssetOption) -> Unit) :
    BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)

        itemView.run {
            findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_firmware)
            // The title is fixed by resource, so the item's name is not shown in this row.
            findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = context.getString(R.string.serial_firm_ver)
            findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
        }
    }
}
