/*
 * Summary of one transaction holding its id, total amount, date string and a device list that may
 * be null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class TransactionResult(
    @SerializedName("deviceList")
    val deviceList: List<Device>?,
    @SerializedName("id_transaction")
    val idTransaction: Int,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("transactionDate")
    val transactionDate: String
)
