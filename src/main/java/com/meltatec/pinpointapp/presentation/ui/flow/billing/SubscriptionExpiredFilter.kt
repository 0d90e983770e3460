/*
 * A predicate that treats a subscription as expired only when its expired field equals 1; a null
 * field counts as not expired.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing

import com.meltatec.pinpointapp.data.network.response.Subscription

internal object SubscriptionExpiredFilter : (Subscription) -> Boolean {
    override fun invoke(item: Subscription): Boolean {
        val expired = item.expired ?: return false
        return expired == 1
    }
}
