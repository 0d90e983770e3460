/*
 * Field-by-field CardUI comparison on number, CVC, expiry month and year; a null receiver never
 * matches.
 */
package com.meltatec.pinpointapp.common

import com.meltatec.pinpointapp.presentation.ui.model.CardUI

fun CardUI?.isSame(card: CardUI): Boolean = when {
    this == null -> false
    else -> this.number == card.number &&
            this.cvc == card.cvc &&
            this.expMonth == card.expMonth &&
            this.expYear == card.expYear
}
