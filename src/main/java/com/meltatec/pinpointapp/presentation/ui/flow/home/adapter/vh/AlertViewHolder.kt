/*
 * Fills one alert row in the home list with a category icon, an alert-type icon, the asset name, a
 * time-prefixed description and tap handlers. bindData runs these steps in a fixed order, and each
 * step writes every view it touches. The icon and the description sort alerts with the same
 * ordered checks: geofence name, then code plus message, then rule name, then battery level plus
 * voltage. So for any item the two always show the same alert kind.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter

/**
 * onClick is told which area was tapped. onLongClick's Boolean is returned to the view system, so
 * returning true consumes the long press.
 */
class AlertViewHolder(
    itemView: View,
    private var onClick: (DeviceListAdapter.DeviceMenuItemType, ReportDetailsResponse) -> Unit,
    private var onLongClick: (ReportDetailsResponse) -> Boolean,
) : BaseViewHolder<ReportDetailsResponse>(itemView) {

    /**
     * The fallback branches clear the image or show only the time, so a recycled holder never
     * keeps icons or text from the item it showed before.
     */
    override fun bindData(item: ReportDetailsResponse) {
        setDeviceType(item)
        initAlertIcon(item)
        itemView.findViewById<TextView>(R.id.tvAlertTitle).text = item.assetName
        val time = DateFormatter.getTimeFromTimestamp(item.timestamp)
        initAlertSpecification(time, item)
        initClickListeners(item)
    }

    /**
     * The icon is set only when the category is non-null and non-zero. Otherwise it is cleared.
     */
    private fun setDeviceType(item: ReportDetailsResponse) {
        if (item.idAssetCategoryBase != null && item.idAssetCategoryBase != 0) {
            // Throws if the category is not a valid index into the icon list.
            itemView.findViewById<ImageView>(R.id.ivDetails).setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[item.idAssetCategoryBase])
        } else {
            itemView.findViewById<ImageView>(R.id.ivDetails).setImageResource(0)
        }
    }

    /**
     * The first matching branch wins, so a geofence alert shows the geofence icon even if it also
     * has a code and message. If nothing matches, the image is cleared.
     */
    private fun initAlertIcon(item: ReportDetailsResponse) {
        when {
            item.assetGeofenceName != null -> {
                itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(R.drawable.ic_alert_geofence)
            }
            item.alertCode != null && item.alertMessage != null -> {
                itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(R.drawable.ic_alert_maintenance)
            }
            item.assetRuleName != null -> {
                // Only the exact, case-sensitive name "Idle" gets the idle icon; any other rule
                // name shows the speed icon.
                if (item.assetRuleName == "Idle") {
                    itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(R.drawable.ic_alert_idle)
                } else {
                    itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(R.drawable.ic_alert_speed)
                }
            }
            item.batteryLevel != null && item.batteryVoltage != null -> {
                itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(R.drawable.ic_alert_battery)
            }
            else -> itemView.findViewById<ImageView>(R.id.ivAlertPicture).setImageResource(0)
        }
    }

    /**
     * The text is built from the same checks as the icon. For example, with a formatted time of
     * "10:30", a rule named "Speed" reads "10:30 - Speed Alert", and a battery alert reads "10:30
     * - " plus the low-battery string.
     */
    private fun initAlertSpecification(time: String, item: ReportDetailsResponse) {
        when {
            item.assetGeofenceName != null -> {
                itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = "$time - ${item.assetGeofenceName}"
            }
            item.alertCode != null && item.alertMessage != null -> {
                itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = "$time - ${item.alertMessage}"
            }
            item.assetRuleName != null -> {
                itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = "$time - ${item.assetRuleName + " Alert"}"
            }
            item.batteryLevel != null && item.batteryVoltage != null -> {
                itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = "$time - ${App.appContext.getText(R.string.low_battery)}"
            }
            else -> itemView.findViewById<TextView>(R.id.tvAlertSpecification).text = time
        }
        // Selecting the TextView lets a marquee scroll if the layout sets marquee ellipsizing. A
        // TextView does not scroll unless it is selected.
        itemView.findViewById<TextView>(R.id.tvAlertSpecification).isSelected = true
    }

    /**
     * Each setter replaces the listener left by an earlier bind, so a rebound holder reports only
     * its current item.
     */
    private fun initClickListeners(item: ReportDetailsResponse) {
        itemView.findViewById<LinearLayout>(R.id.llMap).setOnClickListener {
            onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_MAP, item)
        }

        itemView.findViewById<LinearLayout>(R.id.llEngine).setOnClickListener {
            onClick.invoke(DeviceListAdapter.DeviceMenuItemType.ITEM_INFO, item)
        }

        itemView.setOnLongClickListener {
            onLongClick.invoke(item)
        }
    }
}
