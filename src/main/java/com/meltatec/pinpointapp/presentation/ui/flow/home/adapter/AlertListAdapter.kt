/*
 * Binds alerts into a swipeable list where position 0 is always a title row and every later
 * position is an alert row. The list given to setData must therefore carry a placeholder at index
 * 0, which HomeActivity inserts before handing it over. Clicks and long clicks on rows go straight
 * to the OnAlertItemMenuClickListener. Swipe state is bound through itemManager only for non-title
 * rows.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseSwipeAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.callback.OnAlertItemMenuClickListener
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh.AlertTitleViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh.AlertViewHolder

class AlertListAdapter(
    private val onAlertItemClickListener: OnAlertItemMenuClickListener
) : BaseSwipeAdapter<ReportDetailsResponse>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ReportDetailsResponse> {
        val holder: BaseViewHolder<ReportDetailsResponse>
        if (viewType == ViewType.TITLE.type) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_title, parent, false)
            // With 5 items it is 4; onBindViewHolder sets it again for later changes to the list.
            val lastPosition = itemCount - 1
            holder = AlertTitleViewHolder(v, lastPosition)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alert, parent, false)
            holder = AlertViewHolder(v, ::onItemClick, ::onItemLongClick)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ReportDetailsResponse>, position: Int) {
        if (holder is AlertTitleViewHolder) holder.itemsCount = itemCount - 1
        holder.bindData(list[position])
        // The title row has no swipe binding.
        if (position != 0) {
            itemManager.bind(holder.itemView, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // View type depends only on position, so whatever sits at index 0 renders as the
            // title.
            0 -> ViewType.TITLE.type
            else -> ViewType.COMMON.type
        }
    }

    private fun onItemClick(
        alertMenuItemType: DeviceListAdapter.DeviceMenuItemType,
        item: ReportDetailsResponse
    ) {
        onAlertItemClickListener.onAlertItemMenuClicked(alertMenuItemType, item)
    }

    private fun onItemLongClick(item: ReportDetailsResponse): Boolean {
        onAlertItemClickListener.onAlertItemMenuLongClicked(item)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slAlertItem
    }

    enum class ViewType(val type: Int) {
        TITLE(0), COMMON(1)
    }
}
