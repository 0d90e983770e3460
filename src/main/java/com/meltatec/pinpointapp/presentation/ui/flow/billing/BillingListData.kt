package com.meltatec.pinpointapp.presentation.ui.flow.billing

import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.data.network.response.TransactionResult
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter

import java.util.Date
import java.util.Locale

/**
 * Card expiry months "01".."12", in a list of its own: an adapter that is cleared and refilled
 * from it never empties it.
 */
internal val MONTHS: MutableList<String> = MutableList(12) { String.format(Locale.US, "%02d", it + 1) }

/**
 * 1 when the plan has expired and has to be renewed, otherwise 0.
 */
internal val Subscription.renew_status: Int
    get() = expired ?: 0

/**
 * True for an expired plan, the kind listed first on the billing screen.
 */
internal val Subscription.subsTypeFilter: Boolean
    get() = SubscriptionExpiredFilter(this)

/**
 * True when the plan belongs to a device, so its row can be acted on.
 */
internal val Subscription.elFilter: Boolean
    get() = id_device != null

/**
 * The transaction time, read from transactionDate ("yyMMddHHmmss").
 */
internal val TransactionResult.date: Date
    get() = DateFormatter.strToDateTime(transactionDate)
