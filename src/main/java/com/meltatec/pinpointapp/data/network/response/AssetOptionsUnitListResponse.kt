/*
 * Turns the unit list reply, with its Status code and ErrorMessage, into the domain
 * AssetOptionsUnitList. getMappedUnits converts each AssetOptionUnitResponse through its own
 * transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetOptionUnit
import com.meltatec.pinpointapp.domain.model.AssetOptionsUnitList

data class AssetOptionsUnitListResponse(
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode: Int?,
    @SerializedName("assetOptionUnits")
    val assetOptionUnitList: List<AssetOptionUnitResponse>?
): BaseResponse {
    override fun transformToDomain(): AssetOptionsUnitList {
        return AssetOptionsUnitList(
            message = message,
            statusCode = statusCode,
            assetOptionUnit = getMappedUnits()
        )
    }

    /**
     * Returns null, not an empty list, when assetOptionUnits is missing, while an empty JSON array
     * gives an empty list. Order is kept, so three parsed units give three domain units in the
     * same order.
     */
    private fun getMappedUnits(): List<AssetOptionUnit>? {
        var units: ArrayList<AssetOptionUnit>? = null
        assetOptionUnitList?.let {
            units = ArrayList()
            for (response in it) {
                units?.add(response.transformToDomain())
            }
        }
        return units
    }
}
