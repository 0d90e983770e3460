/*
 * Optional city, state and address text for an account's location.
 */
package com.meltatec.pinpointapp.presentation.ui.model

data class UserAccountLocationData(
    val city: String?,
    val state: String?,
    val address: String?
)
