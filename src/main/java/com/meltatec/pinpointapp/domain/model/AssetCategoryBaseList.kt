/*
 * Holds a response's message and status code, plus a nullable list of asset categories.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetCategoryBaseList(
    override val message: String?,
    override val statusCode: Int?,
    val resultList: List<ResultAssetCategory>?
) : BaseModel(message, statusCode)
