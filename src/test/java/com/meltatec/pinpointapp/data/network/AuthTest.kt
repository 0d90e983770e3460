/*
 * Rebuilds the signed URLs that Auth.getUrlForAction produces and checks each signature against a
 * separate HmacSHA256. A private action's path carries the user name and is signed with the app
 * secret followed by the stored secret key. A public action's path has no user segment and is
 * signed with the app secret alone.
 */
package com.meltatec.pinpointapp.data.network

import android.util.Base64
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    /**
     * Encodes with the URL-safe alphabet, no padding and no line breaks, so the result can be
     * compared with a signature taken from a URL path segment.
     */
    private fun hmac(text: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        return Base64.encodeToString(mac.doFinal(text.toByteArray()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    @Test
    fun privateActionUrlCarriesUserAndVerifiableSignature() {
        val storage = LocalStorageImpl(RuntimeEnvironment.getApplication())
        storage.userName("alice@acme.example")
        storage.secretKey("s3cret")

        val url = Auth(storage).getUrlForAction(Action.UserAccountDetails)
        val parts = url.split("/")

        assertEquals(listOf("UserAccountDetails", "YOUR_API_KEY", "alice@acme.example", "1.0", "2.0", "HmacSHA256"), parts.subList(0, 6))
        assertEquals("JSON", parts[8])
        // The signed text is the path without its signature segment (index 6): the first six
        // segments, then segment 7, then JSON.
        val signed = parts.subList(0, 6).joinToString("/") + "/" + parts[7] + "/JSON"
        assertEquals(hmac(signed, "YOUR_SECRET_KEY" + "s3cret"), parts[6])
    }

    @Test
    fun publicActionUrlHasNoUserAndUsesAppSecretOnly() {
        val storage = LocalStorageImpl(RuntimeEnvironment.getApplication())
        storage.userName("alice@acme.example")

        val parts = Auth(storage).getUrlForAction(Action.UserLogin).split("/")

        assertEquals(listOf("UserAccountLogin", "YOUR_API_KEY", "1.0", "2.0", "HmacSHA256"), parts.subList(0, 5))
        assertTrue(parts[6].isNotEmpty())
        // Without the user segment everything shifts by one: the signature is segment 5, and the
        // signed text is the first five segments, then segment 6, then JSON.
        assertEquals(hmac(parts.subList(0, 5).joinToString("/") + "/" + parts[6] + "/JSON", "YOUR_SECRET_KEY"), parts[5])
    }
}
