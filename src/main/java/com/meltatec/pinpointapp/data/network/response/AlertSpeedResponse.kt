/*
 * Speed alert record carrying the asset details and assetRuleName. All fields are nullable.
 */
package com.meltatec.pinpointapp.data.network.response

data class AlertSpeedResponse(
    val timestamp: Int?,
    val assetName: String?,
    val assetCategoryName: String?,
    val idDevice: String?,
    val assetRuleName: String?
)
