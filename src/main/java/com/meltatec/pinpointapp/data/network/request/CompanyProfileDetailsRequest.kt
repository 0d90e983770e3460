/*
 * Request body for a company profile, where the id is a String and both format fields default to
 * 4.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class CompanyProfileDetailsRequest(
    @SerializedName("id_company")
    val idCompany: String?) {

    var stateFormat: Int = 4

    var countryFormat: Int = 4

}
