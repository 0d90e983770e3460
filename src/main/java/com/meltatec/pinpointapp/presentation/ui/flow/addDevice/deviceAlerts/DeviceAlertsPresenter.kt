/*
 * Holds the one DeviceSettingsUpdateModel the alerts fragment edits in place and hands to the
 * host. View adds no methods of its own.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts

import com.meltatec.pinpointapp.domain.model.DeviceSettingsUpdateModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class DeviceAlertsPresenter: BaseDaggerPresenter<DeviceAlertsPresenter.View>() {

    val deviceSettingsUpdateModel: DeviceSettingsUpdateModel = DeviceSettingsUpdateModel()

    interface View: BaseDaggerPresenter.View {
    }
}
