/*
 * Maps a Gson-parsed asset option into the domain AssetOption. Each field is passed through
 * unchanged, in the constructor's order.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.domain.model.Unit

data class AssetOptionResponse(
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("id_assetOption")
    val idAssetOption : Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("unitType")
    val unitType: Unit?
):BaseResponse {
    override fun transformToDomain(): AssetOption {
        return AssetOption(icon, idAssetOption, name, value, unitType)
    }
}
