/*
 * Decodes a payment plan list reply, passing message and status up to BaseModel and keeping the
 * plans in resultList.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

data class BillingPaymentPlanListResponse(
    @SerializedName("ErrorMessage") override val message: String?,
    @SerializedName("Status") override val statusCode: Int?,
    @SerializedName("resultList") val resultList: List<PaymentPlan>
) : BaseModel(message, statusCode)
