package com.meltatec.pinpointapp.presentation.ui.flow.account.data

/**
 * What the account screen's fields hold. Blank optional fields are kept as null; country and state
 * are ids, stateString is the state's text.
 */
class MyAccountViewData {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var adr1: String? = null
    var adr2: String? = null
    var zipCode: String? = null
    var city: String? = null
    var phone: String? = null
    var country: Int? = null
    var state: Int? = null
    var stateString: String? = null
}
