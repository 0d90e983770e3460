/*
 * Holds one asset entry from a list payload and copies every field unchanged into an
 * AssetListItemEntity; any field may be null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity

/**
 * A plain class rather than a data class, so equality is by reference; idCategoryBase and
 * lastActivity are var and may be reassigned after decoding.
 */
class AssetsListItem(
    @SerializedName("id_asset") val idAsset: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("assetStatus") val assetStatus: String?,
    @SerializedName("id_device") val idDevice: String?,
    @SerializedName("id_assetCategory") val idCategory: Int?,
    @SerializedName("id_assetCategoryBase") var idCategoryBase: Int?,
    @SerializedName("lastActivity") var lastActivity: String?
) : BaseResponse {

    override fun transformToDomain(): AssetListItemEntity {
        return AssetListItemEntity(
            idAsset = idAsset,
            name = name,
            description = description,
            assetStatus = assetStatus,
            idDevice = idDevice,
            idCategory = idCategory,
            idCategoryBase = idCategoryBase,
            lastActivity = lastActivity
        )
    }
}
