/*
 * Decodes a billing profile creation reply into BaseModel's message and status, declared here as
 * non-null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

class BillingProfileCreateResponse(
    @SerializedName("ErrorMessage") override val message: String,
    @SerializedName("Status") override val statusCode: Int
) : BaseModel(message, statusCode)
