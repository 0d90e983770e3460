/*
 * Mutable billing contact where only first and last names are non-null; country and state are
 * numeric ids.
 */
package com.meltatec.pinpointapp.presentation.ui.model

data class BillingInfo(
    var firstName: String,
    var lastName: String,
    var address: String?,
    var city: String?,
    var idCountry: Int?,
    var idState: Int?,
    var otherState: String?,
    var zipCode: String?,
    var phoneNumber: String?
)
