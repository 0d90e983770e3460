/*
 * Immutable payment card details with numeric expiry month and year.
 */
package com.meltatec.pinpointapp.presentation.ui.model

data class CardUI(
        val number : String,
        val cardType: String,
        val expMonth: Int,
        val expYear : Int,
        val cvc: String
)
