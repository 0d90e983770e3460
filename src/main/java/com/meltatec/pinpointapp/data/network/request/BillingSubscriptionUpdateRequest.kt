/*
 * Request body for one device's subscription, where autoRenew is an Int left null until set.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

data class BillingSubscriptionUpdateRequest(
    @SerializedName("id_device")
    val id_device: String?
) {

    @SerializedName("autoRenew")
    var autoRenew: Int ?= null
}
