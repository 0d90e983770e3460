/*
 * Shows ReportDetailsResponse items from BaseAdapter's list as info message rows, using a single
 * view type. Each holder gets a lambda that passes a position and item to the code callback given
 * to the constructor.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.AssetInfoMessageViewHolder

class AssetInfoMessageListAdapter(
    private var code: (Int, ReportDetailsResponse) -> Unit
) : BaseAdapter<ReportDetailsResponse>() {

    /**
     * The row is inflated without attaching it, and the lambda calls code only when the holder
     * invokes it.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = AssetInfoMessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_device_info_message, parent, false)
    ) { position, item ->
        code(
            position,
            item
        )
    }


    override fun onBindViewHolder(
        holder: BaseViewHolder<ReportDetailsResponse>,
        position: Int
    ) {
        // Unlike the options holders, this holder gets only the item, with no flag for the last
        // row.
        holder.bindData(list[position])
    }
}
