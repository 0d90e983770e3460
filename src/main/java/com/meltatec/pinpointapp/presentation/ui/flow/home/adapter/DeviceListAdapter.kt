/*
 * Binds assets into a swipeable list where position 0 is a title row and every later position is a
 * device row, so the list given to setData must start with a placeholder. A menu tap on a row goes
 * to the OnDeviceItemMenuClickListener, and then the tapped position is saved to local storage.
 * hasInactiveDevice lets the screen decide whether to show its subscription banner.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseSwipeAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.callback.OnDeviceItemMenuClickListener
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh.DeviceTitleViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh.DeviceViewHolder

class DeviceListAdapter(
    private val onDeviceItemMenuClickListener: OnDeviceItemMenuClickListener
) : BaseSwipeAdapter<AssetListItemEntity>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AssetListItemEntity> {
        val holder: BaseViewHolder<AssetListItemEntity>
        if (viewType == ViewType.TITLE.type) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_title, parent, false)
            // The title count is set only when the holder is created and excludes the header; for
            // example, 5 items give 4. Later binds do not update it.
            val lastPosition = itemCount - 1
            holder = DeviceTitleViewHolder(v, lastPosition)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_device, parent, false)
            holder = DeviceViewHolder(v, ::onItemClick)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AssetListItemEntity>, position: Int) {
        // Every holder is marked non-recyclable on bind, so rows are never reused for other
        // positions.
        holder.setIsRecyclable(false)
        holder.bindData(list[position])
        // The title row has no swipe binding.
        if (position != 0) {
            itemManager.bind(holder.itemView, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ViewType.TITLE.type
            else -> ViewType.COMMON.type
        }
    }

    /**
     * Scans the whole list, header placeholder included, comparing each assetStatus with the
     * INACTIVE status title and returning true at the first match.
     */
    fun hasInactiveDevice(): Boolean {
        for (item in list) {
            if (item.assetStatus == DeviceViewHolder.DeviceStatus.INACTIVE.title) {
                return true
            }
        }
        return false
    }

    private fun onItemClick(
        deviceMenuItemType: DeviceMenuItemType,
        item: AssetListItemEntity,
        position: Int
    ) {
        onDeviceItemMenuClickListener.onDeviceItemMenuClicked(deviceMenuItemType, item)
        // The position is saved after the listener has run.
        App.appComponent.localStorage().lastDeviceMenuPosition(position)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slAlertItem
    }

    enum class ViewType(val type: Int) {
        TITLE(0), COMMON(1)
    }

    /**
     * Actions offered in a device row's menu; HomeActivity's onDeviceItemMenuClicked handles each
     * of them.
     */
    enum class DeviceMenuItemType {
        ITEM_MAP, ITEM_INFO, ITEM_GEOFENCE, ITEM_HISTORY, ITEM_RENEW, ITEM_DELETE
    }
}
