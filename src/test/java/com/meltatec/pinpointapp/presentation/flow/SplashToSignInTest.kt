/*
 * Boots the app with no stored user and checks, half a second after the splash, that the sign-in
 * screen is on top. It must show its username and password fields, login and sign-up buttons and
 * forgot-password link, each found by its '#id' in the screen dump.
 */
package com.meltatec.pinpointapp.presentation.flow

import com.meltatec.pinpointapp.auth.booted
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashToSignInTest {

    @Test
    fun withNoStoredUserTheSplashOpensSignInWithItsFieldsAndButtons() {
        val phone = booted()
        phone.settle(500)

        assertTrue(phone.screen(), phone.top() is AuthActivity)
        phone.shows("#etUsername", "#etPassword", "#btnLogin", "#btnSignup", "#tvForgotPassword")
    }
}
