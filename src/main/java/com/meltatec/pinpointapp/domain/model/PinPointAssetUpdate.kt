/*
 * Carries only the message and status code, which it forwards to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class PinPointAssetUpdate(override val message: String?,
                               override val statusCode: Int?) : BaseModel(message, statusCode)
