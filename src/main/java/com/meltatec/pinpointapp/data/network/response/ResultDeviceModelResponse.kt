/*
 * Reads a device model's id and name from JSON and turns them into the ResultDeviceModel domain
 * model through BaseResponse.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel

data class ResultDeviceModelResponse(
    @SerializedName("id_deviceModel")
    val idDeviceModel: Int?,
    @SerializedName("name")
    val name: String?,
): BaseResponse {

    /**
     * Arguments are passed by position, so ResultDeviceModel must keep the id first and the name
     * second. Nulls pass through unchanged.
     */
    override fun transformToDomain(): ResultDeviceModel {
        return ResultDeviceModel(
           this.idDeviceModel,
            this.name,
        )
    }
}
