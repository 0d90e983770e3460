/*
 * Pairs a response's message and status code with a nullable list of asset rules whose elements
 * are non-null.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRuleListModel(
    override val message: String?,
    override val statusCode: Int?,
    val assetRules: List<AssetRuleModel>?
): BaseModel(message, statusCode)
