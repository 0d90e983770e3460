/*
 * Request body carrying a company id to list its billing subscriptions.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class BillingSubscriprionListRequest(
    @SerializedName("id_company")
    val idCompany: Int?) {

}
