/*
 * Wraps the asset list read from the JSON key assets and converts it into AssetListResponseEntity.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetListResponseEntity

class AssetListResponse(
    @SerializedName("assets")
    val assetsArray: ArrayList<AssetsListItem>?
) : BaseResponse {
    /**
     * Converts each item into a new ArrayList in order; a missing list stays null.
     */
    override fun transformToDomain() =
        AssetListResponseEntity(
            assetsArray?.mapTo(ArrayList()) { it.transformToDomain() }
        )
}
