/*
 * Holds a transaction list reply in plain nullable fields and does not extend BaseModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class BillingTransactionListResponse(
    @SerializedName("ErrorMessage") val errorMessage: String?,
    @SerializedName("Status") val status: Int?,
    @SerializedName("resultList") val resultList: List<TransactionResult>?
)
