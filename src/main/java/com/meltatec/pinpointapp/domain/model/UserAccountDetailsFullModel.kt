/*
 * Carries a user's account details as nullable strings, overriding message and status code and
 * passing both on to the BaseModel constructor.
 */
package com.meltatec.pinpointapp.domain.model

data class UserAccountDetailsFullModel(
    override val message: String?,
    override val statusCode: Int?,
    val cameraPlaybackPermission: String?,
    val email: String?,
    val firstName: String?,
    val idCompany: String?,
    val idGroup: String?,
    val idParentUser: String?,
    val lastName: String?,
    val username: String?,
    val phoneNumber: String?
) : BaseModel(message = message, statusCode = statusCode)
