/*
 * Wraps an asset-category list reply and converts it to the domain model. transformToDomain copies
 * the error message and status unchanged and maps each entry through that entry's own
 * transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetCategoryBaseList
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory

data class AssetCategoryBaseListResponse(
    @SerializedName("ErrorMessage")
    val ErrorMessage: String?,
    @SerializedName("Status")
    val Status: Int?,
    @SerializedName("resultList")
    val resultList: List<ResultAssetCategoryResponse>?
) :
    BaseResponse {

    override fun transformToDomain(): AssetCategoryBaseList =
        AssetCategoryBaseList(
            message = ErrorMessage,
            statusCode = Status,
            resultList = getMappedResults()
        )
    /**
     * A null resultList stays null rather than becoming an empty list. map keeps the entries in
     * their original order.
     */
    private fun getMappedResults(): List<ResultAssetCategory>? =
        resultList?.map { resultAssetCategoryResponse: ResultAssetCategoryResponse ->
            resultAssetCategoryResponse.transformToDomain()
        }

}
