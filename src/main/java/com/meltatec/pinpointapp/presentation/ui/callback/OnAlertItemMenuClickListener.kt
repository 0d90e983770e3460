package com.meltatec.pinpointapp.presentation.ui.callback

import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter

/**
 * listener care preia click si long click
 * pe meniul unei alerte
 * */
interface OnAlertItemMenuClickListener {
    /**
     * click event
     * */
    fun onAlertItemMenuClicked(itemType: DeviceListAdapter.DeviceMenuItemType, alertItem: ReportDetailsResponse)
    /**
     * long click event
     * */
    fun onAlertItemMenuLongClicked(alertItem: ReportDetailsResponse)
}
