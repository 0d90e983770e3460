/*
 * Callbacks a host gets when types load, a category is picked, or back is pressed.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType

import com.meltatec.pinpointapp.domain.model.ResultAssetCategory

interface DeviceTypeDelegate {
    fun onPreviousPressed()
    fun onTypeSelected(item: ResultAssetCategory)
    fun onTypesLoaded()
}
