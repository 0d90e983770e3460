/*
 * Holds an asset option's id, name, icon and a mutable string value.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetOption(
    val icon: String?,
    val idAssetOption: Int?,
    val name: String?,
    var value: String?,
    val unitType: Unit?
)
