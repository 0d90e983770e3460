/*
 * Update body for a company's billing profile. id_company must be given at construction, while the
 * names, zip code and card start null and are set afterwards.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * A null creditCard leaves the stored card unchanged.
 */
class BillingProfileUpdateRequest(
    @SerializedName("id_company")
    val companyId: Int
) {

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null

    @SerializedName("creditCard")
    var creditCard: CreditCard? = null
}
