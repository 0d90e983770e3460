/*
 * Request body holding only a nullable company code under the companyCode key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class AssetGeofenceRequest(
    @SerializedName("companyCode")
    val companyCode: String?
)
