/*
 * Holds the country name and code, read from the country and country_code keys.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class SearchAddressResponse(
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: String,
)
