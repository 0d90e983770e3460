/*
 * Pairs a nullable asset category id with a nullable name.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetCategoryModel (
    val idAssetCategory: Int?,
    val name: String?
)
