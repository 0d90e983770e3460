package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Status is kept as a String, so callers compare it with string codes such as "501".
 */
class SimpleResponse(
    @SerializedName("Status")
    val status: String?,
    @SerializedName("ErrorMessage")
    val errorMessage: String?
) : BaseResponse {

    override fun transformToDomain(): SimpleResponse {
        return SimpleResponse(
            status = status,
            errorMessage = errorMessage
        )
    }
}
