/*
 * Pairs the message and status code passed to BaseModel with optional error details.
 */
package com.meltatec.pinpointapp.domain.model

data class UserAccountUpdateModel(
    override val message: String?,
    override val statusCode: Int?,
    val errorDetails: String?
) : BaseModel(message = message, statusCode = statusCode)
