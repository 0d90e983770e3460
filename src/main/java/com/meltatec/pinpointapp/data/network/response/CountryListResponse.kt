/*
 * Wraps the country list reply. Gson fills message and statusCode from ErrorMessage and Status,
 * the constructor passes both on to BaseModel, and countryList is declared non-null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.BaseModel

class CountryListResponse(
    @SerializedName("ErrorMessage")
    override val message: String?,
    @SerializedName("Status")
    override val statusCode: Int?,
    @SerializedName("countryList")
    val countryList: ArrayList<Country>
) : BaseModel(message, statusCode)
