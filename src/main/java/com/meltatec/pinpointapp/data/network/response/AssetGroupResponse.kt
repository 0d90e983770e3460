/*
 * Reads an asset group's id and name from JSON and converts them into the domain AssetGroup,
 * keeping absent fields null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetGroup

data class AssetGroupResponse(
    @SerializedName("id_assetGroup")
    val idAssetGroup: Int?,
    @SerializedName("name")
    val name: String?
) : BaseResponse {
    override fun transformToDomain(): AssetGroup =
        AssetGroup(idAssetGroup, name)
}
