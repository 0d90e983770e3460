/*
 * Reports whether the device has a connected network and turns numeric result codes from
 * NetworkCode into localized user messages. Both functions read App.appContext, so that context
 * must be set before either is called. getMessage handles a subset of the codes, and every other
 * code gets the generic server error text.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R

class NetworkManager {
    companion object {

        // Check network connectivity
        fun isConnectedToInternet(): Boolean {
            val connManager = App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // With no active network this is null, which counts as disconnected.
            val networkInfo: NetworkInfo? = connManager.activeNetworkInfo

            return networkInfo != null && networkInfo.isConnected
        }

        /**
         * message is used only as the format argument of the user-exists string. Every other code
         * ignores it.
         */
        fun getMessage(code: Int, message: String? = null): String {
            // Project-specific codes
            return when (code) {
                NetworkCode.CODE_NO_INTERNET_CONNECTION ->
                    App.appContext.getString(R.string.no_internet_connection)

                NetworkCode.CODE_USER_EXISTS ->
                    App.appContext.getString(R.string.user_exists, message)

                NetworkCode.CODE_USER_NOT_FOUND ->
                    App.appContext.getString(R.string.email_not_found)

                NetworkCode.CODE_SIGNATURE_TIMEOUT ->
                    App.appContext.getString(R.string.signature_timeout)

                NetworkCode.CODE_NO_HISTORY_FOUND ->
                    App.appContext.getString(R.string.no_history_found)

                // Code 1 always yields the password-changed text, whichever request succeeded.
                NetworkCode.CODE_SUCCESSFUL ->
                    App.appContext.getString(R.string.password_changed)

                NetworkCode.CODE_NO_DEVICE_LOCATION ->
                    App.appContext.getString(R.string.no_asset_location)

                NetworkCode.CODE_INVALID_USER_DATA ->
                    App.appContext.getString(R.string.invalid_username_password)

                NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION ->
                    App.appContext.getString(R.string.insufficient_action_permission)

                NetworkCode.THIRD_PARTY_SERVER_ERROR ->
                    App.appContext.getString(R.string.error_subscription_renew_failed)

                // Undefined errors
                else -> {
                    App.appContext.getString(R.string.server_error)
                }
            }
        }
    }

    /**
     * getMessage switches on these values with when, so they must stay distinct. If two were
     * equal, only the first matching branch would ever run.
     */
    class NetworkCode {
        companion object {
            const val CODE_INVALID_QUERY = -1
            const val CODE_NO_INTERNET_CONNECTION = 0
            const val CODE_SUCCESSFUL = 1                           // Successful response

            // Technical codes
            const val CODE_INVALID_CUSTOM_DATA = 401
            const val CODE_SIGNATURE_TIMEOUT = 214
            const val CODE_NO_HISTORY_FOUND = 606
            const val CODE_NO_DEVICE_LOCATION = 605
            const val CODE_USER_EXISTS = 502
            const val CODE_USER_NOT_FOUND = 501

            // Authentication and authorization codes
            const val CODE_INVALID_USER_DATA = 216
            const val CODE_PERMISSION_DENIED = 217
            const val CODE_INSUFFICIENT_ACTION_PERMISSION = 206

            const val CODE_INTERNAL_SYSTEM_ERROR = 1001
            const val THIRD_PARTY_SERVER_ERROR = 1002
        }
    }
}
