/*
 * Subtype of MarshalNotification that NotificationParser builds for DeviceInfo messages; its
 * companion check decides which merged JSON objects reach Gson.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

import android.util.Log

import org.json.JSONObject

class DeviceNotification(recordedTime: String, longitude: String, latitude: String, deviceId: String) :
        MarshalNotification(recordedTime, longitude, latitude, deviceId) {

    override fun init() {
        super.init()
        Log.d("---", "DeviceNotification init")
    }

    companion object {

        /**
         * True only when all four keys exist; a key holding JSON null still counts as present.
         */
        fun hasAllData(n: JSONObject): Boolean {
            return n.has("recordedTime") && n.has("longitude") && n.has("latitude") && n.has("deviceId")
        }
    }
}
