/*
 * An amount tied to a device name, id and date string.
 */
package com.meltatec.pinpointapp.data.network.response

data class Transaction(
    val amount: Double,
    val deviceName: String,
    val id_device: String,
    val transactionDate: String,
)
