/*
 * Per-device subscription entry; autoRenewal is its only mutable property, the rest fixed at
 * construction.
 */
package com.meltatec.pinpointapp.data.network.response

data class Subscription(
    var autoRenewal: Int?,
    val deviceName: String?,
    val expired: Int?,
    val id_device: String?,
    val id_asset: Int,
    val id_subscription: Int?,
    val nextPaymentDate: String?,
    val paymentPlanCost: Double?,
)
