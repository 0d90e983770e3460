/*
 * Shows a report's alert message as one row of the item details list by writing the trimmed text
 * into a single TextView each time the row is bound.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders

import android.view.View
import android.widget.TextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class AssetInfoMessageViewHolder (itemView: View,
                                   private var code: (position: Int, model: ReportDetailsResponse) -> Unit): BaseViewHolder<ReportDetailsResponse>(itemView) {
    override fun bindData(item: ReportDetailsResponse) {
        val itemCodeInfoView = itemView.findViewById<TextView>(R.id.tvItemCodeInfo)
        // A null alertMessage stays null through the safe call, so the TextView is cleared instead
        // of keeping text from a recycled row.
        itemCodeInfoView.text = item.alertMessage?.trim()

    }

}
