package com.meltatec.pinpointapp.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Domain model class to represent an item in asset list of API response.
 */
class AssetListItemEntity(
    /**
     * Unique identifier for an asset
     */
    @SerializedName("id_asset")
    var idAsset: Int?,

    /**
     * Asset Name
     */
    @SerializedName("name")
    var name: String?,

    /**
     * Asset Description
     */
    @SerializedName("description")
    var description: String?,

    /**
     * Asset Status
     */
    @SerializedName("assetStatus")
    var assetStatus: String?,

    /**
     * Device ID attached with this asset
     */
    @SerializedName("id_device")
    var idDevice: String?,

    /**
     * Asset Category ID
     */
    @SerializedName("id_assetCategory")
    var idCategory: Int?,

    /**
     * Asset Base Category ID
     */
    @SerializedName("id_assetCategoryBase")
    var idCategoryBase: Int?,

    /// EXTRA - LOCATION INFO
    @SerializedName("lastActivity")
    var lastActivity: String?,

) {
    /**
     * These three are not constructor parameters, so they start as null, false and null and must
     * be set after construction.
     */
    var summ: String? = null
    var isExpired = false
    var imageRes: Int? = null

    override fun toString(): String {
        return "AssetListItemEntity(idAsset=$idAsset, name=$name, description=$description, assetStatus=$assetStatus, idDevice=$idDevice, idCategory=$idCategory, summ=$summ, isExpired=$isExpired, imageRes=$imageRes, lastActivity=$lastActivity)"
    }

    companion object {
        /**
         * This is a getter, so every read builds a new all-null instance; changing one never
         * affects another.
         */
        val emptyEntity: AssetListItemEntity
            get() = AssetListItemEntity(null, null, null, null, null, null, null, null)
    }
}
