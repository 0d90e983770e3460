/*
 * Callbacks a host implements for alert icon edits and the loaded device-type icon.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details

interface DetailsDelegate {

    fun onAlertEditIconClicked()

    fun onAlertIconEdited(newIconId: Int)

    fun onDeviceTypeLoaded(deviceTypeIcon: Int)

}
