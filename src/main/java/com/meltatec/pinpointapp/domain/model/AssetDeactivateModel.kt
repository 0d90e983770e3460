/*
 * Carries only the message and status code handed to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetDeactivateModel (
    override val message: String?,
    override val statusCode: Int?
): BaseModel(message, statusCode)
