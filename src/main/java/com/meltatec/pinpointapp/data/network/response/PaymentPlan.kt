/*
 * One plan read from resultList of the plan list reply. Keys must match property names.
 */
package com.meltatec.pinpointapp.data.network.response

data class PaymentPlan(
    val cost: Double,
    val id_paymentPlan: Int,
    val period: Int,
)
