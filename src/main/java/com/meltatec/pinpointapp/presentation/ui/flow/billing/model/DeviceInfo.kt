/*
 * Device record with an image resource and expiry date; only isAnnualSubscription can change.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.model

data class DeviceInfo(
    val id: String,
    val name: String?,
    val description: String?,
    val imageRes: Int,
    val expDate: String,
    var isAnnualSubscription: Boolean)
