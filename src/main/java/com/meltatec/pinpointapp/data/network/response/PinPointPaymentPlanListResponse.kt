/*
 * Payment plan list reply holding status, error text and the plans under resultList. Gson can
 * still leave these non-null properties null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class PinPointPaymentPlanListResponse(
    @SerializedName("ErrorMessage")
    val errorMessage: String,

    @SerializedName("Status")
    val status: Int,

    @SerializedName("resultList")
    val list: List<PaymentPlan>,
)
