/*
 * Binds one asset to a row in the home list, showing its ID, name, description, a category icon
 * and a status derived from how long ago its last activity was. bindData runs the private setters
 * in a fixed order. The time-based pass picks the icon styling and status text. setIfInactive then
 * applies the final colors and chooses which menu rows are shown. Click listeners are attached
 * last, and they report the chosen menu action, the item and its adapter position through the
 * onClick callback passed to the constructor.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter

/**
 * The onClick callback receives the menu action type, the bound item and the holder's adapter
 * position at the moment of the click.
 */
class DeviceViewHolder(itemView: View,
                       private var onClick: (DeviceListAdapter.DeviceMenuItemType, AssetListItemEntity, Int) -> Unit)
    : BaseViewHolder<AssetListItemEntity>(itemView) {

    /**
     * Every view is set again on each bind, because RecyclerView reuses holders for different
     * items.
     */
    override fun bindData(item: AssetListItemEntity) {
        setDeviceType(item)
        itemView.findViewById<TextView>(R.id.tvDeviceId).text = item.idDevice
        itemView.findViewById<TextView>(R.id.tvDeviceTitle).text = item.name
        itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = item.description

        initSpaceView(item)
        initDeviceStatus(item)

        initClickListeners(item)
    }

    /**
     * When idCategoryBase is null or 0, neither icon is set here, so both image views keep
     * whatever images they already had. Any other value is used directly as an index into both
     * icon arrays, so it must be in range for each of them.
     */
    private fun setDeviceType(item: AssetListItemEntity) {
        item.idCategoryBase?.let {
            if (item.idCategoryBase != 0) {
                itemView.findViewById<ImageView>(R.id.ivDeviceIcon)
                        .setImageResource(IconDataInitializer.DEVICE_ICONS_GREEN_YELLOW_RED[item.idCategoryBase!!])
                itemView.findViewById<ImageView>(R.id.ivDetails)
                        .setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[item.idCategoryBase!!])
            }
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the spacer's room in the layout, so the row's height does not
     * change when the description is empty.
     */
    private fun initSpaceView(item: AssetListItemEntity) {
        if (!item.description.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tvSpace).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvSpace).visibility = View.INVISIBLE
        }
    }

    /**
     * The status comes from the age of lastActivity: under 600000 ms (10 minutes) is ACTIVE, under
     * 1500000 ms (25 minutes) is IDLE, and anything older is OFFLINE. For example, 7 minutes is
     * 420000 ms and gives ACTIVE, and 20 minutes is 1200000 ms and gives IDLE. A null lastActivity
     * takes the run branch and shows UNDEFINED instead.
     */
    private fun initDeviceStatus(item: AssetListItemEntity) {
        // These defaults are what the OFFLINE branch relies on, because that branch sets neither
        // the text nor deviceStatus.
        var deviceStatusString = itemView.resources.getString(R.string.off)
        var deviceStatus: DeviceStatus = DeviceStatus.OFFLINE

        item.lastActivity?.let {
            val currentTime = DateFormatter.getCurrentDate()
            val loggingTime = DateFormatter.utcStrToDateTime(item.lastActivity.toString())
            // Both values are epoch milliseconds. A lastActivity later than the current time gives
            // a negative difference, which falls into the ACTIVE branch.
            val timeDifference = currentTime.time - loggingTime.time
            when {
                // Less than 10 min from last sync
                timeDifference < 600000 -> {
                    // activateView plus selectView marks the icon as active and selected. IDLE
                    // uses activateView with deselectView, and OFFLINE uses deactivateView with
                    // deselectView.
                    UIHelper.updateViews(UIHelper.Companion::activateView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    UIHelper.updateViews(UIHelper.Companion::selectView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    deviceStatusString = itemView.resources.getString(R.string.on)

                    itemView.findViewById<TextView>(R.id.tvDeviceStatus)
                            .setTextColor(ContextCompat.getColor(itemView.context, DeviceStatus.ACTIVE.color))
                    deviceStatus = DeviceStatus.ACTIVE
                }
                // Less than 25 min from last sync
                timeDifference < 1500000 -> {
                    UIHelper.updateViews(UIHelper.Companion::activateView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    UIHelper.updateViews(UIHelper.Companion::deselectView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    deviceStatusString = itemView.resources.getString(R.string.idle)

                    itemView.findViewById<TextView>(R.id.tvDeviceStatus)
                            .setTextColor(ContextCompat.getColor(itemView.context, DeviceStatus.IDLE.color))
                    deviceStatus = DeviceStatus.IDLE
                }
                // 25 min or more from last sync
                else -> {
                    UIHelper.updateViews(UIHelper.Companion::deactivateView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    UIHelper.updateViews(UIHelper.Companion::deselectView,
                            itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
                    itemView.findViewById<TextView>(R.id.tvDeviceStatus)
                            .setTextColor(ContextCompat.getColor(itemView.context, DeviceStatus.OFFLINE.color))
                }
            }
            itemView.findViewById<TextView>(R.id.tvDeviceStatus).text = deviceStatusString
            // The match against "Inactive" ignores case. It overrides the time-based status only
            // for styling in setIfInactive, so the status text set just above still reads on, idle
            // or off.
            if (item.assetStatus?.toUpperCase() == DeviceStatus.INACTIVE.title.toUpperCase()) {
                deviceStatus = DeviceStatus.INACTIVE
            }
            setIfInactive(deviceStatus)
        } ?: run {
            UIHelper.updateViews(UIHelper.Companion::deactivateView,
                    itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
            UIHelper.updateViews(UIHelper.Companion::deselectView,
                    itemView.findViewById<FrameLayout>(R.id.flDeviceIcon), itemView.findViewById<ImageView>(R.id.ivDeviceIcon))
            // The visibilities, warning icon and title color set in this branch are set again by
            // setIfInactive at the end, so the final state depends on deviceStatus.
            itemView.findViewById<LinearLayout>(R.id.llMap).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llEngine).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llGeofence).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llRenew).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.ivWarning).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvDeviceTitle)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlue02))
            itemView.findViewById<TextView>(R.id.tvDeviceStatus)
                    .setTextColor(ContextCompat.getColor(itemView.context, DeviceStatus.UNDEFINED.color))
            itemView.findViewById<TextView>(R.id.tvDeviceStatus)
                    .text = DeviceStatus.UNDEFINED.title
            // Here deviceStatus is still OFFLINE unless assetStatus matches "Inactive", so
            // setIfInactive restores the normal layout in every other case.
            if (item.assetStatus?.toUpperCase() == DeviceStatus.INACTIVE.title.toUpperCase()) {
                deviceStatus = DeviceStatus.INACTIVE
            }
            setIfInactive(deviceStatus)
        }
    }

    /**
     * Both outcomes are written every time so that a reused holder does not keep an earlier item's
     * inactive styling. Inactive rows show their texts in the inactive color, display the warning
     * icon, hide the map, engine, geofence and history actions, and offer only renew and delete.
     */
    private fun setIfInactive(deviceStatus: DeviceStatus) {
        val isInactive = deviceStatus == DeviceStatus.INACTIVE
        with(itemView) {
            findViewById<TextView>(R.id.tvDeviceId)
                    .setTextColor(ContextCompat.getColor(context, if (isInactive) deviceStatus.color else R.color.colorBlue02))
            findViewById<TextView>(R.id.tvDeviceTitle)
                    .setTextColor(ContextCompat.getColor(context, if (isInactive) deviceStatus.color else R.color.colorBlue02))
            findViewById<TextView>(R.id.tvAlertSpecification)
                    .setTextColor(ContextCompat.getColor(context, if (isInactive) deviceStatus.color else R.color.colorGrey8D))

            findViewById<AppCompatImageView>(R.id.ivWarning).visibility = if (isInactive) View.VISIBLE else View.GONE

            findViewById<LinearLayout>(R.id.llMap).visibility = if (isInactive) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.llEngine).visibility = if (isInactive) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.llGeofence).visibility = if (isInactive) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.llHistory).visibility = if (isInactive) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.llRenew).visibility = if (isInactive) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.llDelete).visibility = if (isInactive) View.VISIBLE else View.GONE
        }
    }

    private fun initClickListeners(item: AssetListItemEntity) {
        // adapterPosition is NO_POSITION while the holder has no position in the adapter, such as after
        // removal, so those clicks are dropped. Listeners are rebound on every bind so they
        // capture the current item.
        itemView.findViewById<LinearLayout>(R.id.llMap)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_MAP, item, adapterPosition) }
        itemView.findViewById<LinearLayout>(R.id.llEngine)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_INFO, item, adapterPosition) }
        itemView.findViewById<LinearLayout>(R.id.llGeofence)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_GEOFENCE, item, adapterPosition) }
        itemView.findViewById<LinearLayout>(R.id.llHistory)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_HISTORY, item, adapterPosition) }
        // The renew and delete rows are visible only when setIfInactive marks the item inactive,
        // so in practice these two actions can only be clicked for inactive assets.
        itemView.findViewById<LinearLayout>(R.id.llRenew)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_RENEW, item, adapterPosition) }
        itemView.findViewById<LinearLayout>(R.id.llDelete)
                .setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_DELETE, item, adapterPosition) }
    }

    /**
     * The title serves two purposes: it is shown as text (as with UNDEFINED) and it is matched
     * against assetStatus (as with INACTIVE). The color is a resource ID that must be resolved
     * through a Context. The drawable is not read anywhere in this class.
     */
    enum class DeviceStatus(var title: String, val drawable: Int, val color: Int) {
        ACTIVE("Active", R.drawable.ic_state_active, R.color.colorGreenDeviceState),
        IDLE("Idle", R.drawable.ic_state_idle, R.color.colorYellowDeviceState),
        OFFLINE("Offline", R.drawable.ic_state_offline, R.color.colorRedDeviceState),
        INACTIVE("Inactive", R.drawable.ic_state_inactive, R.color.colorRedDeviceStateInactive),
        UNDEFINED("No Data", R.drawable.ic_state_offline, R.color.colorRedDeviceState)
    }

    companion object
}
