/*
 * Bundles a response's message and status code with one asset rule's settings and the asset
 * categories attached to it.
 */
package com.meltatec.pinpointapp.domain.model

/**
 * Both the category list and each element in it may be null, so check both before use.
 */
data class AssetRuleDetailsModel(
    override val message: String?,
    override val statusCode: Int?,
    val idAssetRule: Int?,
    val active: Int?,
    val name: String?,
    val idAssetRuleType: Int?,
    val threshold: Int?,
    val smsalert: Int?,
    val enable: Int?,
    val trigger: Int?,
    val assetCategories: List<AssetCategoryModel?>?
): BaseModel(message, statusCode)
