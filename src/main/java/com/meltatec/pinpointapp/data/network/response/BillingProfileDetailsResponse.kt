/*
 * Gson fills this class from the billing profile JSON, and every field is nullable, so a key the
 * reply leaves out becomes null instead of failing the parse. The error text and status code are
 * passed up to BaseModel. The card details arrive as one nested CreditCard object.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.request.CreditCard
import com.meltatec.pinpointapp.domain.model.BaseModel

/**
 * Where a JSON key differs from the property name, such as id_company, ErrorMessage and Status,
 * SerializedName binds the two.
 */
data class BillingProfileDetailsResponse(
    @SerializedName("ErrorMessage")
    override val message: String?,
    @SerializedName("Status")
    override val statusCode: Int?,
    @SerializedName("address1")
    val address1: String?,
    @SerializedName("address2")
    val address2: String?,
    @SerializedName("autoRenew")
    val autoRenew: Int?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("countryShort")
    val countryShort: String?,
    @SerializedName("creditCard")
    val creditCard: CreditCard?,
    @SerializedName("emailContact")
    val emailContact: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("id_company")
    val idCompany: Int?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("nameContact")
    val nameContact: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("stateShort")
    val stateShort: String?,
    @SerializedName("zipCode")
    val zipCode: String?
) : BaseModel(message, statusCode)
