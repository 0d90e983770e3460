package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh

import android.view.View
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

/**
 * Header row for the alerts list. The adapter sets the count again on every bind.
 */
class AlertTitleViewHolder(
    itemView: View,
    var itemsCount: Int,
) : BaseViewHolder<ReportDetailsResponse>(itemView) {

    /**
     * The item is ignored; only the count is shown, formatted through the brackets string.
     */
    override fun bindData(item: ReportDetailsResponse) {
        with(itemView){
            findViewById<TextView>(R.id.tvListItemsTitle).text = context.getString(R.string.alerts)
            findViewById<TextView>(R.id.tvListItemsCount).text = context.getString(R.string.brackets, itemsCount)
        }
    }
}
