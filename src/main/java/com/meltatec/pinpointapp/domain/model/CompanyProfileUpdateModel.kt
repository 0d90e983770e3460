/*
 * Carries the message and status code of a company profile update, passed on to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class CompanyProfileUpdateModel(
    override val message: String?,
    override val statusCode: Int?
) : BaseModel(message, statusCode)
