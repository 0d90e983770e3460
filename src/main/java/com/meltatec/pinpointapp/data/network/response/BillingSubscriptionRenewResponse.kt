/*
 * Carries only the nullable status and error text of a subscription renewal reply, and hands both
 * to BaseModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

class BillingSubscriptionRenewResponse(
    @SerializedName("ErrorMessage")
    override val message: String?,
    @SerializedName("Status")
    override val statusCode: Int?
) : BaseModel(message, statusCode)
