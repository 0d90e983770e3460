/*
 * Maintenance alert record with asset details plus an alert code and message, all nullable.
 */
package com.meltatec.pinpointapp.data.network.response

data class AlertMaintenanceResponse(
    val timestamp: Int?,
    val assetName: String?,
    val assetCategoryName: String?,
    val idDevice: String?,
    val alertCode: Int?,
    val alertMessage: String?
)
