/*
 * Holds the status and error text that Gson reads from a billing profile update reply, and
 * forwards both to BaseModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

class BillingProfileUpdateResponse(
    @SerializedName("ErrorMessage")
    override val message: String,
    @SerializedName("Status")
    override val statusCode: Int,
) : BaseModel(message, statusCode)
