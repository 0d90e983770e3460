/*
 * A click handler for billing history rows that accepts a row position and a transaction and does
 * nothing with them.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing

import com.meltatec.pinpointapp.data.network.response.TransactionResult

internal object AdapterBillingDefaultClick : (Int, TransactionResult) -> Unit {
    override fun invoke(position: Int, item: TransactionResult) {
    }
}
