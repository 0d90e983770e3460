package com.meltatec.pinpointapp.presentation.ui.flow.account.data

/**
 * What the edit device screen's name and description fields hold.
 */
class EditDeviceData {
    var name: String? = null
    var description: String? = null
}
