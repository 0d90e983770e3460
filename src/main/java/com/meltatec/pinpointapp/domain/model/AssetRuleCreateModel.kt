/*
 * Pairs a response's message and status code with a single nullable asset rule id.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRuleCreateModel(
    override val message: String?,
    override val statusCode: Int?,
    val idAssetRule: Int?
): BaseModel(message, statusCode)
