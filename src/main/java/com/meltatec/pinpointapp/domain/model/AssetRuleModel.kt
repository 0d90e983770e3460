/*
 * Holds one asset rule, every field nullable, with the categories it covers as a list of
 * AssetCategoryModel.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRuleModel(
    val idAssetRule: Int?,
    val name: String?,
    val idAssetRuleType: Int?,
    val threshold: Int?,
    val smsalert: Int?,
    val enable: Int?,
    val trigger: Int?,
    val assetCategories: List<AssetCategoryModel>?
)
