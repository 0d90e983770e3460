/*
 * Maps each notification kind to the integer that the JSON "C" key carries.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

@Suppress("EnumEntryName")
enum class MarshalNotificationType (val type: Int) {
    DeviceInfo(0)
}
