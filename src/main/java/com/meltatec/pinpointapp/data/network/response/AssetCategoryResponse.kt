/*
 * Holds an asset category parsed by Gson and maps it to the domain model.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetCategoryModel

data class AssetCategoryResponse(
    @SerializedName("id_assetCategory")
    val idAssetCategory: Int?,
    @SerializedName("name")
    val name: String?,
) : BaseResponse {

    /**
     * Copies both fields unchanged, so a key absent from the JSON stays null.
     */
    override fun transformToDomain(): AssetCategoryModel {
        return AssetCategoryModel(
            idAssetCategory = idAssetCategory,
            name = name,
        )
    }
}
