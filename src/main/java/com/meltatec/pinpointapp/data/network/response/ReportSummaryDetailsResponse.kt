/*
 * Holds one month and year pair with its alert count. Each field is null when its key is missing.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class ReportSummaryDetailsResponse(
    @SerializedName("month")
    val month: Int?,
    @SerializedName("year")
    val year: Int?,
    @SerializedName("alertsCount")
    val alertsCount: Int?,
)
