/*
 * Mutable pairing of a device name with an active flag; both fields can be reassigned.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.adapter

class DefaultRenewDeviceModel(var name: String, var isActive: Boolean)
