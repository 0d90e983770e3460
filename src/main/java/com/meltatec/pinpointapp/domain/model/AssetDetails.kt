/*
 * Gathers one asset's fields, its device, brand and model, and lists of groups, options, rule
 * exclusions and geofences, plus the message and status code passed to BaseModel.
 */
package com.meltatec.pinpointapp.domain.model

/**
 * name, description and idAssetCategoryBase are var, so changing them changes this object's equals
 * and hashCode.
 */
data class AssetDetails(
    override val message: String?,
    override val statusCode: Int?,
    val idAsset: Int?,
    var name: String?,
    var description: String?,
    val idAssetCategory: Int?,
    var idAssetCategoryBase: Int?,
    val idDevice: String?,
    val assetGroups: List<AssetGroup>?,
    val assetOptions: List<AssetOption>?,
    val idDeviceModel: Int?,
    val deviceModelName: String?,
    val idDeviceBrand: Int?,
    val deviceBrandName: String?,
    val assetRulesExclusions: List<AssetRuleExclusion>?,
    val assetGeofences: List<AssetGeofence>?
): BaseModel(message, statusCode)
