/*
 * Request body carrying a company id to fetch its billing profile.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class BillingProfileDetailsRequest(
    @SerializedName("id_company")
    val idCompany: Int?) {
}
