/*
 * Callbacks the host activity implements to receive the edited alert settings or go back.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts

import com.meltatec.pinpointapp.domain.model.DeviceSettingsUpdateModel

interface DeviceAlertsInteractor {

    fun onDeviceAlertsCustomized(deviceSettingsUpdateModel: DeviceSettingsUpdateModel)

    fun onPreviousPressed()
}
