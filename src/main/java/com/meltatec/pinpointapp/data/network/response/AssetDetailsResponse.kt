/*
 * Holds a full asset record as Gson parses it from JSON, with nested lists of groups, options,
 * rule exclusions and geofences, and converts it into an AssetDetails domain object.
 * transformToDomain copies the scalar fields as they are and hands each nested list to a private
 * helper, which calls transformToDomain on every element. Each helper keeps null apart from empty:
 * a missing list stays null, while an empty JSON array becomes a new empty list.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetGroup
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.domain.model.AssetRuleExclusion

/**
 * idAssetCategoryBase is the only var, so it can be reassigned after parsing while every other
 * field stays fixed.
 */
data class AssetDetailsResponse(
    @SerializedName("ErrorMessage")
    val errorMessage: String?,
    @SerializedName("Status")
    val status: Int?,
    @SerializedName("id_asset")
    val idAsset: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id_assetCategory")
    val idAssetCategory: Int?,
    @SerializedName("id_assetCategoryBase")
    var idAssetCategoryBase: Int?,
    @SerializedName("id_device")
    val idDevice: String?,
    @SerializedName("assetGroups")
    val assetGroups: List<AssetGroupResponse>?,
    @SerializedName("assetOptions")
    val assetOptions: List<AssetOptionResponse>?,
    @SerializedName("id_deviceModel")
    val idDeviceModel: Int?,
    @SerializedName("deviceModelName")
    val deviceModelName: String?,
    @SerializedName("id_deviceBrand")
    val idDeviceBrand: Int?,
    @SerializedName("deviceBrandName")
    val deviceBrandName: String?,
    @SerializedName("assetRulesExclusions")
    val assetRulesExclusions: List<AssetRuleExclusionResponse>?,
    @SerializedName("assetGeofences")
    val assetGeofences: List<AssetGeofenceResponse>?,
) : BaseResponse {

    override fun transformToDomain(): AssetDetails {
        // Arguments are positional, so their order must match the AssetDetails constructor;
        // reordering parameters in either place without updating this call can silently swap
        // values of the same type.
        return AssetDetails(
            errorMessage,
            status,
            idAsset,
            name,
            description,
            idAssetCategory,
            idAssetCategoryBase,
            idDevice,
            getMappedGroups(),
            getMappedOptions(),
            idDeviceModel,
            deviceModelName,
            idDeviceBrand,
            deviceBrandName,
            getMappedAssetRuleExclusions(),
            getMappedGeofences(),
        )
    }

    private fun getMappedGroups(): List<AssetGroup>? {
        return assetGroups?.let {
            // A fresh mutable list is filled and returned as a read-only List, keeping the element
            // order of the JSON array.
            mutableListOf<AssetGroup>().apply {
                for (assetGroup in it) {
                    this.add(assetGroup.transformToDomain())
                }
            }
        }
    }

    private fun getMappedOptions(): List<AssetOption>? {
        return assetOptions?.let {
            mutableListOf<AssetOption>().apply {
                for (assetOption in it) {
                    this.add(assetOption.transformToDomain())
                }
            }
        }
    }

    /**
     * Uses the fully qualified domain AssetGeofence because this package declares its own
     * AssetGeofence class with the same simple name.
     */
    private fun getMappedGeofences(): List<com.meltatec.pinpointapp.domain.model.AssetGeofence>? {
        return assetGeofences?.let {
            mutableListOf<com.meltatec.pinpointapp.domain.model.AssetGeofence>().apply {
                for (assetGeofence in it) {
                    this.add(assetGeofence.transformToDomain())
                }
            }
        }
    }

    private fun getMappedAssetRuleExclusions(): List<AssetRuleExclusion>? {
        return assetRulesExclusions?.let {
            mutableListOf<AssetRuleExclusion>().apply {
                for (assetRuleExclusion in it) {
                    this.add(assetRuleExclusion.transformToDomain())
                }
            }
        }
    }
}
