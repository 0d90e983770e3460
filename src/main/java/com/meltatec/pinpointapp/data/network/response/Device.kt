/*
 * Holds one device entry read by Gson: its id, display name and amount, all declared non-null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("deviceName")
    val deviceName: String,
    @SerializedName("id_device")
    val idDevice: String
)
