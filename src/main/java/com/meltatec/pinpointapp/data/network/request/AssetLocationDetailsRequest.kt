/*
 * Request body selecting asset ids and a window given as separate date and time strings. No format
 * is checked here; the strings are sent exactly as passed.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class AssetLocationDetailsRequest(
    @SerializedName("assetList")
    val assetList: List<Int>?,
    @SerializedName("startDate")
    val startDate: String?,
    @SerializedName("endDate")
    val endDate: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("endTime")
    val endTime: String?
)
