package com.meltatec.pinpointapp.presentation.ui.callback

import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter

/**
 * listener care preia click
 * pe meniul unui dispozitiv
 * */
interface OnDeviceItemMenuClickListener {
    /**
     * click event
     * */
    fun onDeviceItemMenuClicked(itemType: DeviceListAdapter.DeviceMenuItemType, assetItem: AssetListItemEntity)
}
