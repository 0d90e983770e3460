/*
 * Formats a scanned card number with spaces; null or lengths other than 15 and 16 give an empty
 * string.
 */
package com.meltatec.pinpointapp.common

import cards.pay.paycardsrecognizer.sdk.Card

fun Card.cardNumberFormatted(): String = getCardNumberFormatted(cardNumber)

private fun getCardNumberFormatted(cardNumber: String?): String = when {
    cardNumber == null -> ""
    // Insert offsets count earlier spaces: 16 digits become 4-4-4-4 groups, 15 become 4-6-5.
    cardNumber.length == 16 -> {
        val sb = StringBuilder(cardNumber)
        sb.insert(4, " ")
        sb.insert(9, " ")
        sb.insert(14, " ")
        sb.toString()
    }
    cardNumber.length == 15 -> {
        val sb = StringBuilder(cardNumber)
        sb.insert(4, " ")
        sb.insert(11, " ")
        sb.toString()
    }
    else -> ""
}
