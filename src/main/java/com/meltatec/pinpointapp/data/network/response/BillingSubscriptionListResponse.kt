/*
 * Gson reads a subscription list reply into this class: status and error text go to BaseModel, and
 * resultList holds Subscription entries.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

data class BillingSubscriptionListResponse(
    @SerializedName("ErrorMessage") override val message: String,
    @SerializedName("Status") override val statusCode: Int,
    @SerializedName("resultList") val resultList: List<Subscription>
) : BaseModel(message, statusCode)
