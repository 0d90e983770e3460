/*
 * Carries the message and status code of an asset rule update, both passed on to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRuleUpdateModel(
    override val message: String?,
    override val statusCode: Int?): BaseModel(message, statusCode)
