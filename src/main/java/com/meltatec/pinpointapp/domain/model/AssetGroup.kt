/*
 * Pairs an optional asset group id with an optional name.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetGroup(
    val idAssetGroup: Int?,
    val name: String?
)
