/*
 * Reply carrying the list of states plus a status code and error message.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

import java.util.ArrayList

/**
 * Overrides BaseModel's message and statusCode, also passing them to its constructor.
 */
class StateListResponse(
        @SerializedName("ErrorMessage")
        override val message: String?,

        @SerializedName("Status")
        override val statusCode: Int?,

        @SerializedName("stateList")
        val stateList: ArrayList<State>
) : BaseModel(message, statusCode)
