/*
 * Maps the Gson JSON keys id_asset and locationList to an asset id and its location data list.
 */
package com.meltatec.pinpointapp.domain.model

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.response.LocationData

class AssetLocationDetailsEntity(

    @SerializedName("id_asset")
    val idAsset: Int?,

    @SerializedName("locationList")
    val locationList: List<LocationData>?)
