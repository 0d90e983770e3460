/*
 * Gson maps a report summary JSON object into a nullable alert total and a nullable list of detail
 * entries.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetReportSummaryResponse(
    @SerializedName("totalAlerts")
    val totalAlerts: Int?,

    @SerializedName("details")
    val details: ArrayList<ReportSummaryDetailsResponse>?
)
