/*
 * Maps a Gson-parsed option unit, keyed by id_assetOptionUnit, into the domain AssetOptionUnit.
 * The id, name and nameDisplay pass through unchanged.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetOptionUnit

data class AssetOptionUnitResponse(
    @SerializedName("id_assetOptionUnit")
    val idAssetOptionUnit: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("nameDisplay")
    val nameDisplay: String?
): BaseResponse {
    override fun transformToDomain(): AssetOptionUnit {
        return AssetOptionUnit(idAssetOptionUnit, name, nameDisplay)
    }
}
