/*
 * Carries the status and error text of a subscription update reply, and the constructor forwards
 * both to BaseModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

class BillingSubscriptionUpdateResponse(
    @SerializedName("ErrorMessage")
    override val message: String,
    @SerializedName("Status")
    override val statusCode: Int,
) : BaseModel(message, statusCode)
