/*
 * Request body carrying a company id to list its billing transactions.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class BillingTransactionListRequest(
    @SerializedName("id_company")
    val idCompany: Int?) {

}
