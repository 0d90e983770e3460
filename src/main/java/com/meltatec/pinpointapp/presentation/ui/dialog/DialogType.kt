/*
 * Kinds of dialog a screen can ask for, split by their comments into general dialogs and the
 * subscription plan entry.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog

enum class DialogType {
    //General
    WRONG_EMAIL,
    WRONG_PASSWORD,
    GENERAL,
    SPEED_LIMIT,
    TIME_LIMIT,

    BILLING_SUMMARY,
    DEVICE_ADDED,
    EXIT_CONFIRMATION,
    DELETE_CONFIRMATION,
    EXIT_CONFIRMATION_BILLING,
    ACCOUNT_UPDATE,
    BILLING_UPDATE,
    BILLING_SAVED,

    GENERAL_SMALL,

    //Subscription Plan
    SUBSCRIPTION_PLAN,
}
