/*
 * Holds an asset option unit's id, name and display name.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetOptionUnit(
    val idAssetOptionUnit: Int?,
    val name: String?,
    val nameDisplay: String?
)
