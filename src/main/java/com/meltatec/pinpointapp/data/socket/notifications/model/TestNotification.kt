/*
 * Gson-mapped device message with an action code, a gpsMap number and nested GPS data rows.
 * SerializedName lets the "Action Code" key contain a space.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

import com.google.gson.annotations.SerializedName

open class TestNotification(
    @SerializedName("deviceId")
    var deviceId: String,
    @SerializedName("Action Code")
    var actionCode: String,
    @SerializedName("gpsMap")
    var gpsMap: Long,
    @SerializedName("gpsDataList")
    var gpsDataList: List<List<Any>>
    ){

    override fun toString(): String {
        return "TestNotification(deviceId='$deviceId', actionCode='$actionCode', gpsMap=$gpsMap, gpsDataList=$gpsDataList)"
    }
}
