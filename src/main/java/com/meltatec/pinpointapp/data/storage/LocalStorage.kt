/*
 * Declares a key-value contract for session, account, preference and screen-state values kept on
 * the device. Most values come as an overloaded pair: the call with an argument stores the value
 * and returns a Boolean result, and the call without one reads it back, with null meaning nothing
 * is stored. Session methods clear stored values in bulk, and delete methods remove single
 * temporary entries such as geofence drafts and history dates.
 */
package com.meltatec.pinpointapp.data.storage

import com.meltatec.pinpointapp.presentation.ui.model.DateFromPicker

interface LocalStorage {

    fun userID(userID: Int): Boolean
    /**
     * Readers return nullable types so a value that was never written, or was cleared, can be told
     * apart from a real value.
     */
    fun userID(): Int?

    fun userFirstName(userFirstName: String): Boolean
    fun userFirstName(): String?

    fun userLastName(userLastName: String): Boolean
    fun userLastName(): String?

    fun userName(userName: String): Boolean
    fun userName(): String?

    fun userPassword(userPassword: String): Boolean
    fun userPassword(): String?

    fun companyID(companyID: String): Boolean
    fun companyID(): String?

    fun secretKey(secretKey: String): Boolean
    fun secretKey(): String?

    fun timezoneOffset(timezoneOffset: String): Boolean
    fun timezoneOffset(): String?

    fun daylightSavings(daylightSavings: Int): Boolean
    fun daylightSavings(): Int?

    fun companyCode(companyCode: String): Boolean
    fun companyCode(): String?

    fun trackingAccessUsername(trackingAccessUsername: String): Boolean
    fun trackingAccessUsername(): String?

    fun trackingAccessPassword(trackingAccessPassword: String): Boolean
    fun trackingAccessPassword(): String?

    fun isBoardingViewed(isBoardingViewed: Boolean): Boolean
    /**
     * Unlike most readers this is non-nullable, so an implementation must give an answer even when
     * nothing was stored.
     */
    fun isBoardingViewed(): Boolean

    fun lastDeviceMenuPosition(lastDeviceMenuPosition: Int): Boolean
    fun lastDeviceMenuPosition(): Int?

    fun isUserLogged(): Boolean
    fun clearSession(): Boolean
    fun clearSessionWithoutLogin(): Boolean

    /**
     * These preference setters return nothing, unlike the overloaded pairs, so callers get no
     * success result from them.
     */
    fun isAutoLoginEnabled(): Boolean
    fun setAutoLogin(enabled: Boolean)

    fun notificationsStatus(): Boolean
    fun setNotificationStatus(enabled: Boolean)

    fun closeActivityFlag(): Boolean
    fun setCloseActivityFlag(closeActivityFlag: Boolean): Boolean

    fun currentAssetId(assetId: Int): Boolean
    fun currentAssetId(): Int?

    fun currentAssetIconId(assetIconId: Int): Boolean
    fun currentAssetIconId(): Int?

    fun geofenceTemporaryName(): String?
    fun setGeofenceTemporaryName(geofenceTemporaryName: String): Boolean
    /**
     * Delete methods let a screen drop one draft value without clearing the whole session.
     */
    fun deleteGeofenceTemporaryName(): Boolean

    fun geofenceAlertOnEnter(): Boolean?
    fun setGeofenceAlertOnEnter(geofenceAlertOnEnter: Boolean): Boolean
    fun deleteGeofenceAlertOnEnter(): Boolean

    fun historyStartDate(): DateFromPicker?
    fun setHistoryStartDate(historyStartDate: DateFromPicker): Boolean
    fun deleteHistoryStartDate(): Boolean

    fun historyEndDate(): DateFromPicker?
    fun setHistoryEndDate(historyEndDate: DateFromPicker): Boolean
    fun deleteHistoryEndDate(): Boolean

    fun setHomeScreenDisplayed(displayed: Boolean)
    fun wasHomeScreenDisplayed(): Boolean

    fun isBillingActive(): Boolean
    fun setBillingActive(active: Boolean)

    fun isUsaSelected(): Boolean
    fun usaSelected(selected: Boolean)

}
