/*
 * Implements the LocalStorage contract on top of the Hawk key-value library, mapping each property
 * to one fixed string key from the companion object. Writers call Hawk.put and pass its Boolean
 * result through. Readers call Hawk.get either without a default, giving null when the key is
 * absent, or with a default for flag-like values. In two places the mere presence of a key carries
 * meaning: the user ID marks a logged-in session, and the boarding key marks onboarding as seen.
 * Clearing the session wipes every Hawk entry, so all defaults take effect again afterwards.
 */
package com.meltatec.pinpointapp.data.storage

import android.content.Context

import com.orhanobut.hawk.Hawk
import com.meltatec.pinpointapp.presentation.ui.model.DateFromPicker

import javax.inject.Inject

/**
 * Holds no values itself; every call goes to the static Hawk store, so separate instances see the
 * same data.
 */
class LocalStorageImpl @Inject constructor(var context: Context) : LocalStorage {

    /**
     * Keys are stored in Hawk as written. Renaming one makes values saved under the old key
     * unreachable, and two constants with the same value would overwrite each other.
     */
    companion object {
        private const val USER_ID = "user_id"
        private const val USER_FIRST_NAME = "user_first_name"
        private const val USER_LAST_NAME = "user_last_name"
        private const val USER_NAME = "user_name"
        private const val USER_PASSWORD = "user_password"
        private const val COMPANY_ID = "company_id"
        private const val SECRET_KEY = "secret_key"
        private const val TIMEZONE_OFFSET = "timezone_offset"
        private const val DAYLIGHT_SAVINGS = "daylight_savings"
        private const val COMPANY_CODE = "company_code"
        private const val TRACKING_ACCESS_USERNAME = "tracking_access_username"
        private const val TRACKING_ACCESS_PASSWORD = "tracking_access_password"
        private const val LAST_DEVICE_MENU_POSITION = "piece_of_smth"
        private const val IS_BOARDING_VIEWED = "is_boarding_viewed"
        private const val AUTO_LOGIN = "auto_login"
        private const val NOTIFICATION_STATUS = "notification_status"
        private const val CLOSE_ACTIVITY_FLAG = "close_activity_flag"
        private const val CURRENT_ASSET_ID = "current_asset_id"
        private const val CURRENT_ASSET_ICON_ID = "current_asset_icon_id"
        private const val GEOFENCE_TEMPORARY_NAME = "geofence_temporary_name"
        private const val GEOFENCE_ALERT_ON_ENTER = "geofence_alert_on_enter"
        private const val HISTORY_START_DATE = "history_start_date"
        private const val HISTORY_END_DATE = "history_end_date"
        private const val HOME_SCREEN_DISPLAYED = "home_screen_displayed"
        private const val IS_BILLING_ACTIVE = "is_billing_active"
        private const val IS_USA_SELECTED = "IS_USA_SELECTED"
    }

    /**
     * Storing any user ID is what makes isUserLogged return true.
     */
    override fun userID(userID: Int) = Hawk.put(USER_ID, userID)

    /**
     * Returns null when no ID is stored, for example after clearSession.
     */
    override fun userID(): Int? = Hawk.get(USER_ID)

    override fun userFirstName(userFirstName: String) = Hawk.put(USER_FIRST_NAME, userFirstName)

    override fun userFirstName(): String? = Hawk.get(USER_FIRST_NAME)

    override fun userLastName(userLastName: String) = Hawk.put(USER_LAST_NAME, userLastName)

    override fun userLastName(): String? = Hawk.get(USER_LAST_NAME)

    override fun userName(userName: String) = Hawk.put(USER_NAME, userName)

    override fun userName(): String? = Hawk.get(USER_NAME)

    override fun userPassword(userPassword: String) = Hawk.put(USER_PASSWORD, userPassword)

    override fun userPassword(): String? = Hawk.get(USER_PASSWORD)

    override fun companyID(companyID: String) = Hawk.put(COMPANY_ID, companyID)

    override fun companyID(): String? = Hawk.get(COMPANY_ID)

    override fun secretKey(secretKey: String) = Hawk.put(SECRET_KEY, secretKey)

    override fun secretKey(): String? = Hawk.get(SECRET_KEY)

    override fun timezoneOffset(timezoneOffset: String) = Hawk.put(TIMEZONE_OFFSET, timezoneOffset)

    override fun timezoneOffset(): String? = Hawk.get(TIMEZONE_OFFSET)

    override fun daylightSavings(daylightSavings: Int) = Hawk.put(DAYLIGHT_SAVINGS, daylightSavings)

    override fun daylightSavings(): Int? = Hawk.get(DAYLIGHT_SAVINGS)

    override fun companyCode(companyCode: String) = Hawk.put(COMPANY_CODE, companyCode)

    override fun companyCode(): String? = Hawk.get(COMPANY_CODE)

    override fun trackingAccessUsername(trackingAccessUsername: String) =
        Hawk.put(
            TRACKING_ACCESS_USERNAME, trackingAccessUsername
        )

    override fun trackingAccessUsername(): String? = Hawk.get(TRACKING_ACCESS_USERNAME)

    override fun trackingAccessPassword(trackingAccessPassword: String) =
        Hawk.put(
            TRACKING_ACCESS_PASSWORD, trackingAccessPassword
        )

    override fun trackingAccessPassword(): String? = Hawk.get(TRACKING_ACCESS_PASSWORD)

    override fun isBoardingViewed(isBoardingViewed: Boolean) =
        Hawk.put(IS_BOARDING_VIEWED, isBoardingViewed)

    /**
     * This checks only that the key exists, not the stored value. So after isBoardingViewed(false)
     * it still returns true, and only clearSession resets it.
     */
    override fun isBoardingViewed(): Boolean = Hawk.contains(IS_BOARDING_VIEWED)

    override fun lastDeviceMenuPosition(lastDeviceMenuPosition: Int) = Hawk.put(LAST_DEVICE_MENU_POSITION, lastDeviceMenuPosition)

    override fun lastDeviceMenuPosition(): Int? = Hawk.get(LAST_DEVICE_MENU_POSITION)

    /**
     * Logged-in state is just the presence of USER_ID; no other field is checked.
     */
    override fun isUserLogged() = Hawk.contains(USER_ID)

    /**
     * Hawk.deleteAll removes every key, including preferences such as auto login and
     * notifications, which then read back as their defaults.
     */
    override fun clearSession(): Boolean = Hawk.deleteAll()

    /**
     * Reads the login name before the wipe and writes it back afterwards, so only userName
     * survives. The password and all other values are removed. For example, a stored name "x" is
     * present again after the call. The method returns true whatever clearSession or the rewrite
     * reported.
     */
    override fun clearSessionWithoutLogin(): Boolean {
        val authLogin = userName()
        clearSession()
        authLogin?.let { userName(it) }
        return true
    }

    /**
     * The default is true, so auto login stays on until it is explicitly disabled, and it turns on
     * again after a session clear.
     */
    override fun isAutoLoginEnabled(): Boolean = Hawk.get(AUTO_LOGIN, true)

    /**
     * Hawk's put result is dropped because the interface declares no return value here.
     */
    override fun setAutoLogin(enabled: Boolean) {
        Hawk.put(AUTO_LOGIN, enabled)
    }

    /**
     * Notifications count as enabled when nothing is stored.
     */
    override fun notificationsStatus(): Boolean = Hawk.get(NOTIFICATION_STATUS, true)

    override fun setNotificationStatus(enabled: Boolean) {
        Hawk.put(NOTIFICATION_STATUS, enabled)
    }

    /**
     * Reads false when the flag was never set or the session was cleared.
     */
    override fun closeActivityFlag(): Boolean = Hawk.get(CLOSE_ACTIVITY_FLAG, false)

    override fun setCloseActivityFlag(closeActivityFlag: Boolean) =
        Hawk.put(CLOSE_ACTIVITY_FLAG, closeActivityFlag)

    override fun currentAssetId(assetId: Int) = Hawk.put(CURRENT_ASSET_ID, assetId)

    override fun currentAssetId(): Int? = Hawk.get(CURRENT_ASSET_ID)

    override fun currentAssetIconId(assetIconId: Int) = Hawk.put(CURRENT_ASSET_ICON_ID, assetIconId)

    override fun currentAssetIconId(): Int? = Hawk.get(CURRENT_ASSET_ICON_ID)

    override fun geofenceTemporaryName(): String? = Hawk.get(GEOFENCE_TEMPORARY_NAME)

    override fun setGeofenceTemporaryName(geofenceTemporaryName: String) =
        Hawk.put(GEOFENCE_TEMPORARY_NAME, geofenceTemporaryName)

    override fun deleteGeofenceTemporaryName(): Boolean = Hawk.delete(GEOFENCE_TEMPORARY_NAME)

    /**
     * An absent key yields true, so despite the nullable type this gives true rather than null.
     * Deleting the entry brings back that true default.
     */
    override fun geofenceAlertOnEnter(): Boolean? = Hawk.get(GEOFENCE_ALERT_ON_ENTER, true)

    override fun setGeofenceAlertOnEnter(geofenceAlertOnEnter: Boolean) =
        Hawk.put(GEOFENCE_ALERT_ON_ENTER, geofenceAlertOnEnter)

    override fun deleteGeofenceAlertOnEnter(): Boolean = Hawk.delete(GEOFENCE_ALERT_ON_ENTER)

    /**
     * Returns null when no start date is stored, or after deleteHistoryStartDate or a session
     * clear.
     */
    override fun historyStartDate(): DateFromPicker? = Hawk.get(HISTORY_START_DATE)

    override fun setHistoryStartDate(historyStartDate: DateFromPicker) =
        Hawk.put(HISTORY_START_DATE, historyStartDate)

    override fun deleteHistoryStartDate(): Boolean = Hawk.delete(HISTORY_START_DATE)

    /**
     * Behaves like the start date, kept under its own key, so either date can be set or deleted on
     * its own.
     */
    override fun historyEndDate(): DateFromPicker? = Hawk.get(HISTORY_END_DATE)

    override fun setHistoryEndDate(historyEndDate: DateFromPicker) =
        Hawk.put(HISTORY_END_DATE, historyEndDate)

    override fun deleteHistoryEndDate(): Boolean = Hawk.delete(HISTORY_END_DATE)

    override fun setHomeScreenDisplayed(displayed: Boolean) {
        Hawk.put(HOME_SCREEN_DISPLAYED, displayed)
    }

    /**
     * The default is false, so this reads false on a fresh install and after any session clear,
     * until setHomeScreenDisplayed(true).
     */
    override fun wasHomeScreenDisplayed(): Boolean = Hawk.get(HOME_SCREEN_DISPLAYED, false)

    /**
     * Billing reads as inactive unless true was explicitly stored.
     */
    override fun isBillingActive(): Boolean = Hawk.get(IS_BILLING_ACTIVE, false)

    override fun setBillingActive(active: Boolean) {
        Hawk.put(IS_BILLING_ACTIVE, active)
    }

    /**
     * The default is true: with nothing stored, USA counts as selected.
     */
    override fun isUsaSelected(): Boolean = Hawk.get(IS_USA_SELECTED, true)

    override fun usaSelected(selected: Boolean) {
        Hawk.put(IS_USA_SELECTED, selected)
    }
}
