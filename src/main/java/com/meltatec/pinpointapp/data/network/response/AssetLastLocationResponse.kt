/*
 * Wraps the last-location records from JSON and converts them into
 * AssetLastLocationResponseEntity.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetLastLocationResponseEntity

class AssetLastLocationResponse(
    @SerializedName("assetsData")
    val assetsData: List<AssetLastLocation>?
) : BaseResponse {
    /**
     * Builds a new ArrayList in the same order; a null assetsData gives null, not an empty list.
     */
    override fun transformToDomain() = AssetLastLocationResponseEntity(
        assetsData?.mapTo(ArrayList()) { it.transformToDomain() }
    )
}
