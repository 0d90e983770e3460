/*
 * Carries the message and status code of an asset update, passing both to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetUpdateModel(
    override val message: String?,
    override val statusCode: Int?
): BaseModel(message, statusCode)
