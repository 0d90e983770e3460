/*
 * Callback that the billing step's host activity must implement.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo

interface BillingInfoInteractor {
fun onPreviousPressed()
}
