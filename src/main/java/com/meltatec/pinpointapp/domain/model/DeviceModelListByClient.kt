/*
 * Adds a nullable list of ResultDeviceModel to the message and status code kept by BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class DeviceModelListByClient(
    override val message: String?,
    override val statusCode: Int?,
    val resultList: List<ResultDeviceModel>?
): BaseModel(message, statusCode)
