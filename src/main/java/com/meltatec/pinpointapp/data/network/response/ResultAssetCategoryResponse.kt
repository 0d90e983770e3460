/*
 * Reads an asset category's id and name from JSON and converts them into the ResultAssetCategory
 * domain model through BaseResponse.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory

data class ResultAssetCategoryResponse(
    @SerializedName("id_assetCategoryBase")
    val idAssetCategoryBase: Int?,
    @SerializedName("name")
    val name: String?,
) : BaseResponse {

    /**
     * Arguments are passed by position, so the id must stay first and the name second. Null values
     * carry over as they are.
     */
    override fun transformToDomain(): ResultAssetCategory {
        return ResultAssetCategory(
            this.idAssetCategoryBase,
            this.name,
        )
    }
}
