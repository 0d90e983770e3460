/*
 * Builds the slash-separated path for an Action: name, application key, the user name for private
 * actions, then the version and signature fields, a signature, a timestamp and the response
 * format. Private actions sign with the application secret followed by the stored user secret.
 */
package com.meltatec.pinpointapp.data.network

import com.meltatec.pinpointapp.data.storage.LocalStorageImpl
import com.meltatec.pinpointapp.domain.extension.makeSignature
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import java.util.Date
import javax.inject.Inject

/**
 * Авторизация для сетевых операций. Генерирует URL запроса.
 */
class Auth @Inject constructor(private val prefs: LocalStorageImpl) {

    private val slash = "/"

    private val APIVersion = "1.0"
    private val SignatureVersion = "2.0"
    private val SignatureMethod = "HmacSHA256"
    private val ResponseFormat = "JSON"
    private val ApplicationAPIKey = "YOUR_API_KEY"

    private val ApplicationSecretKey = "YOUR_SECRET_KEY"

    fun getUrlForAction(action: Action): String {

        val urlString = StringBuilder()
        val payloadAuth = StringBuilder()

        urlString.append(action.actionName).append(slash)
                .append(ApplicationAPIKey).append(slash)

        if (action.isPrivate)
            urlString.append(prefs.userName()).append(slash)

        urlString.append(APIVersion).append(slash)
                .append(SignatureVersion).append(slash)
                .append(SignatureMethod).append(slash)

        // The timestamp is read once, so the signed string and the sent path carry the same value.
        payloadAuth.append(getTimestamp())
                .append(slash).append(ResponseFormat)

        // make signature hash
        val sig = urlString.toString() + payloadAuth.toString()

        // The signature is computed before it is appended. For example, public login yields
        // "UserAccountLogin/<key>/1.0/2.0/HmacSHA256/<sig>/<ts>/JSON", where <sig> covers
        // "UserAccountLogin/<key>/1.0/2.0/HmacSHA256/<ts>/JSON".
        urlString.append(
                makeSignature(
                        sig, if (action.isPrivate) ApplicationSecretKey +prefs.secretKey() else ApplicationSecretKey)
        ).append(slash).append(payloadAuth)

        return urlString.toString()
    }

    private fun getTimestamp(): String {
        return DateFormatter.formatForAuth(Date())
    }
}
