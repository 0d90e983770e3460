/*
 * A row holder that shows an alert's icon and text and reports taps as position plus item. The
 * icon and text use the same per-type mapping as AlertView's single-alert header, so a lone alert
 * and a list row look alike. The click handler is replaced on every bind, so a recycled row
 * reports the item it currently shows rather than an earlier one.
 */
package com.meltatec.pinpointapp.presentation.views.alertView

import android.view.View
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import kotlinx.android.synthetic.main.view_item_alert.view.*

class AlertViewHolder(itemView: View, private var code: ((Int, AlertViewModel) -> (Unit)))
    : BaseViewHolder<AlertViewModel>(itemView) {

    override fun bindData(item: AlertViewModel) {
        itemView.ivAlertIcon.setImageResource(getNeedfulIcon(item))
        itemView.tvAlertTitle.text = getNeedfulText(item)
        itemView.setOnClickListener {
            // NO_POSITION is returned while the holder is removed or awaiting layout. Such clicks
            // are dropped.
            if (adapterPosition != NO_POSITION) {
                // adapterPosition is read at click time, so it reflects moves made after binding.
                code(adapterPosition, item)
            }
        }
    }

    private fun getNeedfulIcon(item: AlertViewModel): Int {
        return when (item.type) {
            AlertView.AlertType.SUBSCRIPTION -> R.drawable.ic_clock
            AlertView.AlertType.CREDIT_CARD -> R.drawable.ic_credit_card
        }
    }

    private fun getNeedfulText(item: AlertViewModel): String {
        return when (item.type) {
            AlertView.AlertType.SUBSCRIPTION -> itemView.context.getString(R.string.subscription_has_ended)
            AlertView.AlertType.CREDIT_CARD -> {
                // daysCount is only used for credit-card alerts; subscription text has no number.
                itemView.context.getString(R.string.card_expire_soon, item.daysCount)
            }
        }
    }
}
