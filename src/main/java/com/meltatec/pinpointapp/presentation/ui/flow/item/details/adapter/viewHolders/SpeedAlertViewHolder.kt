/*
 * Binds one asset option as a speed-alert row: after the shared base binding, it sets a fixed
 * alert icon, a localized title and the value text. It also shows an edit icon that is wired to a
 * listener given at construction.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class SpeedAlertViewHolder(
    itemView: View,
    private var code: (position: Int, item: AssetOption) -> Unit,
    private val onAlertEditClickListener: View.OnClickListener
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {
    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)
        itemView.findViewById<AppCompatImageView>(R.id.ivOptionImage)
            .setImageResource(R.drawable.ic_alert_info_speed)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionTitle).text =
            itemView.context.getString(R.string.alert_info_speed)
        itemView.findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
        // The same listener instance is attached on every bind. All rows from holders built with
        // it report to one handler, which receives only the tapped view and so must work out the
        // row by itself.
        itemView.findViewById<AppCompatImageView>(R.id.ivAlertEdit).setOnClickListener(
            onAlertEditClickListener
        )
        // Visibility is set on each bind, so the edit icon appears even if the recycled view held
        // it in some other state before.
        itemView.findViewById<AppCompatImageView>(R.id.ivAlertEdit).visibility = View.VISIBLE
    }
}
