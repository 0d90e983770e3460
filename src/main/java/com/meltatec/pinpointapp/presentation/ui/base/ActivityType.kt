/*
 * Names eight activity kinds, and declaration order fixes each ordinal.
 */
package com.meltatec.pinpointapp.presentation.ui.base

enum class ActivityType {
   DEFAULT_ACTIVITY,
   MENU_ACTIVITY,
   DEVICE_MENU_ACTIVITY,
   BILLING_ACTIVITY,
   ACCOUNT,
   SUPPORT,
   EDIT_DEVICE,
   DEVICE_SETTINGS
}
