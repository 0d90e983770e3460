/*
 * Carries card data as JSON, mapping the expiry month and year to the expire_month and expire_year
 * keys; number and cvv2 remain reassignable.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class CreditCard(
    @SerializedName("expire_month") val expireMonth: Int,
    @SerializedName("expire_year") val expireYear: Int,
    @SerializedName("number") var number: String,
    @SerializedName("type") val type: String,
    @SerializedName("cvv2") var cvv2: String = "123",
)
