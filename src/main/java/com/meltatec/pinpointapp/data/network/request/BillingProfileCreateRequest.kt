/*
 * Request body for creating a billing profile. Gson writes each property under its @SerializedName
 * key, not its Kotlin name, and every property stays null until a caller sets it.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Filled field by field after construction: the card and the profile are set by separate calls.
 */
class BillingProfileCreateRequest {

    @SerializedName("creditCard")
    var creditCard: CreditCard? = null

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("address1")
    var address1: String? = null

    @SerializedName("city")
    var city: String? = null

    /**
     * Country, state and company go out as integer ids under snake_case keys, unlike the camelCase
     * keys of the other fields.
     */
    @SerializedName("id_country")
    var idCountry: Int? = null

    @SerializedName("id_state")
    var idState: Int? = null

    @SerializedName("otherState")
    var otherState: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    @SerializedName("id_company")
    var idCompany: Int? = null
}
