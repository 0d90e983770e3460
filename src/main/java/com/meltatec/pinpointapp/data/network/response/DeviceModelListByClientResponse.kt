/*
 * Turns a client's device model list reply into DeviceModelListByClient. transformToDomain copies
 * the message and status straight across and leaves the list to getMappedResults.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.DeviceModelListByClient
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel

data class DeviceModelListByClientResponse(
    @SerializedName("ErrorMessage")
    val ErrorMessage: String?,

    @SerializedName("Status")
    val Status: Int?,

    @SerializedName("resultList")
    val resultList: List<ResultDeviceModelResponse>?
) : BaseResponse {

    override fun transformToDomain(): DeviceModelListByClient {
        return DeviceModelListByClient(
            message = ErrorMessage,
            statusCode = Status,
            resultList = getMappedResults()
        )
    }

    /**
     * Converts each entry with its own transformToDomain, keeping the order. A null resultList
     * gives null, and an empty one gives an empty list.
     */
    private fun getMappedResults(): List<ResultDeviceModel>? {
        return resultList?.map {
            it.transformToDomain()
        }
    }
}
