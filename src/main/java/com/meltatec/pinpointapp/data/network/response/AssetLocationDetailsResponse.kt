/*
 * Turns the Gson-parsed assetsData array into the domain response by calling transformToDomain on
 * each AssetLocationDetails in turn. The order of the list is kept.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetLocationDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.AssetLocationDetailsEntity

class AssetLocationDetailsResponse(
    @SerializedName("assetsData")
    val assetsData: List<AssetLocationDetails>?
): BaseResponse {
    override fun transformToDomain(): AssetLocationDetailsResponseEntity {
        // This stays null when assetsData is absent, so the entity still tells a missing key
        // (null) from an empty array (empty list).
        var assetList: ArrayList<AssetLocationDetailsEntity>? = null
        assetsData?.let {
            assetList = ArrayList()
            for(assetLocation in it) {
                assetList?.add(assetLocation.transformToDomain())
            }
        }
        return AssetLocationDetailsResponseEntity(assetLocationDetailsEntityList = assetList)
    }
}
