/*
 * Callbacks that boarding page fragments call on their host. stateId and otherState default to
 * null so callers can leave them out, and in BoardingActivity onBackClicked steps back one page.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding

interface BoardingInteractor {
    fun onBillingInfoReady(firstName: String, lastName: String, adress: String,
                           city: String,
                           countryId: Int,
                           stateId: Int? = null, otherState: String? = null,
                           phone: String,
                           zipCode: String)
    fun onCardInfoReady(number: String, cardType: String, month: Int, year: Int, cvc: String)
    fun onBackClicked()
}
