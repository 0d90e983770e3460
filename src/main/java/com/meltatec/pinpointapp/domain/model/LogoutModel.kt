package com.meltatec.pinpointapp.domain.model

/*
* Result of a logout request.
* */
data class LogoutModel(override val message: String?,
                       override val statusCode: Int?) : BaseModel(message = message, statusCode = statusCode)
