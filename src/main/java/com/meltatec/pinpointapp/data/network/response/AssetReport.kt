/*
 * Parsed report body holding average voltage and level plus per-entry details. It stays a response
 * type with no domain mapping.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetReport(
    @SerializedName("averageVoltage")
    val averageVoltage: Double?,
    @SerializedName("averageLevel")
    val averageLevel: Double?,
    @SerializedName("details")
    val details: ArrayList<ReportDetailsResponse>?
)
