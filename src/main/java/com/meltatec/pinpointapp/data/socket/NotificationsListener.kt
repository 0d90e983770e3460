package com.meltatec.pinpointapp.data.socket

import java.text.ParseException

/**
 * Receives the socket's position updates, keyed by device id; each value maps a field name
 * (deviceId, latitude, longitude, recordedTime) to its text.
 */
interface NotificationsListener {

    @Throws(ParseException::class)
    fun onNotificationsReceived(notificationsMap: Map<String, Map<String, String>>)
}
