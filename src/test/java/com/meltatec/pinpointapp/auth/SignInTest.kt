package com.meltatec.pinpointapp.auth

import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.phone.Phone
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun seededUserWithBillingSignsInToHomeWithAssets() {
        val phone = Phone()
        phone.boot()
        phone.step("type etUsername alice@acme.example")
        phone.step("type etPassword Password1")
        phone.step("tap btnLogin")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is HomeActivity)
        assertTrue(phone.screen(), phone.screen().contains("Delivery Van"))
    }
}
