/*
 * Carries a list of device id strings and an integer company id, both required.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class SubscriptionRenewRequest(
    @SerializedName("deviceIdArray") val deviceIdArray: List<String>,
    @SerializedName("id_company") val idCompany: Int,
)
