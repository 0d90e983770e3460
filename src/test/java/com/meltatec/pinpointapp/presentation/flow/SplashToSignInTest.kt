package com.meltatec.pinpointapp.presentation.flow

import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.phone.Phone

@RunWith(RobolectricTestRunner::class)
class SplashToSignInTest {

    @Test
    fun withNoStoredUserTheSplashOpensSignInWithItsFieldsAndButtons() {
        val phone = Phone()
        phone.boot()
        phone.settle(500)

        assertTrue(phone.screen(), phone.top() is AuthActivity)
        val screen = phone.screen()
        listOf("#etUsername", "#etPassword", "#btnLogin", "#btnSignup", "#tvForgotPassword").forEach {
            assertTrue("$it in\n$screen", screen.contains(it))
        }
    }
}
