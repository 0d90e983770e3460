/*
 * Top-level shape of the asset report reply, grouping status and error text with its summary,
 * stats and report sections. Unlike the mapped responses, it has no transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetReportDetailsResponse(
    @SerializedName("Status")
    val status: String?,
    @SerializedName("ErrorMessage")
    val errorMessage: String?,
    @SerializedName("assetReportSummary")
    val assetReportSummary: AssetReportSummaryResponse?,
    @SerializedName("assetReportStats")
    val assetReportStats: AssetReportStats?,
    @SerializedName("assetReport")
    val assetReport: AssetReport?
)
