/*
 * Binds the idle alert row of the options list with an edit control: after the base binding, it
 * hides the plain icon, shows the icon container instead, sets a resource title and the item's
 * value, and wires the edit icon.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.BaseOptionsViewHolder

class IdleAlertViewHolder(
    itemView: View, private var code: (Int, AssetOption) -> Unit,
    private val onAlertEditClickListener: View.OnClickListener
) :
    BaseOptionsViewHolder<AssetOption>(itemView) {

    override fun bindData(item: AssetOption, isLastItem: Boolean) {
        super.bindData(item, isLastItem)

        itemView.run {
            findViewById<AppCompatImageView>(R.id.ivOptionImage).visibility = View.GONE
            findViewById<FrameLayout>(R.id.flOptionImage).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvOptionTitle).text = context.getString(R.string.alert_info_idle)
            findViewById<AppCompatTextView>(R.id.tvOptionValue).text = item.value
            // The listener passed in at construction is attached before the icon is made visible;
            // one listener serves every item this holder binds, and onClick receives only the
            // clicked view, not the item.
            findViewById<AppCompatImageView>(R.id.ivAlertEdit).setOnClickListener(onAlertEditClickListener)
            findViewById<AppCompatImageView>(R.id.ivAlertEdit).visibility = View.VISIBLE

        }
    }
}
