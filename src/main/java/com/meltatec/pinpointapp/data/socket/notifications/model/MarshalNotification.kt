/*
 * Holds one position report (recorded time, longitude and latitude as strings, device id) plus
 * cart, access and shutdown state. Gson fills the four annotated fields from the merged JSON using
 * the keys named in SerializedName. NotificationParser sets none of the other fields. Call init()
 * after Gson builds an instance, so that dateReceived holds the time of receipt.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

import com.google.gson.annotations.SerializedName

import java.util.Date

open class MarshalNotification(recordedTime: String, longitude: String, latitude: String, deviceId: String) {

    @SerializedName("recordedTime")
    var recordedTime: String = ""

    @SerializedName("longitude")
    var longitude: String = ""

    @SerializedName("latitude")
    var latitude: String = ""

    @SerializedName("deviceId")
    var deviceId: String = ""

    var type: MarshalNotificationType? = null
    var date: Date? = null
    var dateReceived: Date

    var cartName: String? = null
    var cartHole: String? = null
    var flagCart: Boolean = false

    var hasControlAccess: Boolean = false
    var isMessagingAvailable: Boolean = false

    var isDevice: String? = null

    // For ShutDown Mode
    var isCartInShutdownMode: Boolean = false
    var shutDownDate: Date? = null
    var forseDS: Boolean = false

    /**
     * Runs only on a real constructor call, such as a direct DeviceNotification(...) call.
     */
    init {
        this.recordedTime = recordedTime
        this.longitude = longitude
        this.latitude = latitude
        this.deviceId = deviceId
        dateReceived = Date()
    }

    /**
     * Hook called after an instance is built; subclasses overriding it call super.init() first.
     * Gson builds instances without the constructor, so dateReceived is set here too.
     */
    open fun init() {
        dateReceived = Date()
    }

    /**
     * Lists every field. NotificationParser passes this text to addErrorLog for each notification
     * it keeps.
     */
    override fun toString(): String {
        return "MarshalNotification(recordedTime='$recordedTime', longitude='$longitude', latitude='$latitude', deviceId='$deviceId', type=$type, date=$date, dateReceived=$dateReceived, cartName=$cartName, cartHole=$cartHole, flagCart=$flagCart, hasControlAccess=$hasControlAccess, isMessagingAvailable=$isMessagingAvailable, isDevice=$isDevice, isCartInShutdownMode=$isCartInShutdownMode, shutDownDate=$shutDownDate, forseDS=$forseDS)"
    }


}
