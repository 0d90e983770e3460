/*
 * Asset list request; status is 1 whenever a caller omits it.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class AssetListRequest(
    @SerializedName("companyCode")
    val companyCode: String?,

    @SerializedName("status")
    val status: Int = 1
)
