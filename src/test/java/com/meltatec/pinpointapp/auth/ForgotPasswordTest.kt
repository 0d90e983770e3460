/*
 * Drives the forgot-password screen with StandInServers running. One test carries the email typed
 * on sign-in into the form, and a known address then reaches the password-changed dialog and
 * returns to sign-in. The other test checks that Next stays disabled until the email has a dotted
 * domain, and that an unknown address gets the not-found message while the email field stays on
 * screen.
 */
package com.meltatec.pinpointapp.auth

import android.view.View
import android.widget.TextView
import com.meltatec.pinpointapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class ForgotPasswordTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun aKnownEmailGetsThePasswordChangedInformationAndReturnsToSignIn() {
        val phone = booted()
        phone.step("type etUsername bob@acme.example")
        phone.step("tap tvForgotPassword")
        // The address typed into the sign-in username field must already fill the forgot-password
        // email field.
        assertEquals("bob@acme.example", phone.top().findViewById<TextView>(R.id.etEmailAddress).text.toString())

        phone.step("tap ivBtnNext")
        // Waits 1000 ms after Next so the reply to its request has been handled before the dialog
        // is looked for.
        phone.settle(1000)
        phone.shows(text(R.string.password_changed))
        phone.step("tap tvDialogCloseBig")
        phone.shows("#btnLogin")
    }

    @Test
    fun nextWaitsForAValidEmailAndAnUnknownOneIsNotFound() {
        val phone = booted()
        phone.step("tap tvForgotPassword")
        // nobody@acme has no dotted domain, so Next must stay disabled; adding .example on the
        // next step enables it.
        phone.step("type etEmailAddress nobody@acme")
        assertFalse(phone.top().findViewById<View>(R.id.ivBtnNext).isEnabled)

        phone.step("type etEmailAddress nobody@acme.example")
        assertTrue(phone.top().findViewById<View>(R.id.ivBtnNext).isEnabled)
        phone.step("tap ivBtnNext")
        phone.settle(1000)
        phone.shows(text(R.string.email_not_found), "#etEmailAddress")
    }
}
