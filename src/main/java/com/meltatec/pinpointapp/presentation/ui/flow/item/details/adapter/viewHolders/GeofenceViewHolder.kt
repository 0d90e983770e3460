/*
 * Binds the geofence alerts row of the options list: after the base binding, it sets a fixed
 * geofence icon, a localized title from string resources and the item's value as text.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class GeofenceViewHolder(itemView: View, private var code: (Int, AssetOption) -> Unit) :
    BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)

        itemView.run {
            findViewById<AppCompatImageView>(R.id.ivOptionImage).setImageResource(R.drawable.ic_option_geofence)
            findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = context.getString(R.string.geofence_alerts)
            // The value is shown as given, and no fallback text is put in its place when it is
            // empty.
            findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
        }
    }
}
