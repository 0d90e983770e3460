/*
 * Checks sign-in end to end against StandInServers. It covers where each seeded account lands:
 * Home for a company with billing, onboarding for one without. It also covers how a wrong password
 * and malformed fields are refused, and what a stored session does at the next launch, after
 * sign-out and after a stale signature. Each test starts from a booted or signed-in phone. It
 * reads the outcome from the top activity, the screen text passed as the assertion message, and
 * App.appComponent.localStorage().
 */
package com.meltatec.pinpointapp.auth

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.flow.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.server.Backend
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class SignInTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun seededUserWithBillingSignsInToHomeWithAssets() {
        val phone = alice()

        assertTrue(phone.screen(), phone.top() is HomeActivity)
        assertTrue(phone.screen(), phone.screen().contains("Delivery Van"))
        // The signed-in user name must have been written to the log under the tag "---".
        assertTrue(ShadowLog.getLogsForTag("---").any { it.msg == "alice@acme.example" })
    }

    @Test
    fun companyWithoutBillingSignsInToOnboarding() {
        val phone = booted().signIn("carol@northwind.example", "Password3")

        assertTrue(phone.screen(), phone.top() is BoardingActivity)
    }

    @Test
    fun wrongPasswordIsRefusedByTheServerAndMalformedFieldsBeforeAnyRequest() {
        val phone = booted().signIn("alice@acme.example", "Password9")
        assertTrue(phone.screen(), phone.top() is AuthActivity)
        // Password9 is not alice's password, so the server refuses it with the invalid user name
        // or password dialog; closing the dialog leaves the form ready for the next attempt.
        phone.shows(text(R.string.invalid_username_password))
        phone.step("tap tvDialogCloseBig")

        StandInServers.stop()   // from here on a request would end in the server-error dialog
        // A space in the password and an email without a domain must both be caught on the phone.
        // With the servers stopped, seeing the same invalid dialog rather than the server-error
        // one shows that no request was sent.
        for ((user, password) in listOf("alice@acme.example" to "Pass word1", "alice@" to "Password1")) {
            phone.signIn(user, password)
            phone.shows(text(R.string.invalid_username_password))
            phone.step("tap tvDialogCloseBig")
        }
    }

    @Test
    fun aStoredSessionSignsInAgainAtLaunchUntilAutoLoginIsSwitchedOff() {
        val phone = alice()
        phone.step("back")   // leaves the app
        // Booting again after backing out relaunches the app, which must reach Home on its own
        // from the stored session within 1500 ms.
        phone.boot()
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top() is HomeActivity)

        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuAccount")
        phone.settle(1500)
        // Turning the kwsAutoLogin switch off on the account page makes the next boot stop at
        // AuthActivity instead of Home.
        phone.step("tap kwsAutoLogin")
        phone.step("back")
        phone.step("back")
        phone.boot()
        assertTrue(phone.screen(), phone.top() is AuthActivity)
    }

    @Test
    fun signOutFromTheMenuReturnsToSignInKeepingOnlyTheUserName() {
        val phone = alice()
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuSignOut")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is AuthActivity)
        // The user name stays in the sign-in field and in storage, while the logged-in flag and
        // the stored password must both be cleared.
        phone.shows("alice@acme.example  #etUsername")
        assertFalse(App.appComponent.localStorage().isUserLogged())
        assertNull(App.appComponent.localStorage().userPassword())
    }

    @Test
    fun aStaleSignatureLogsOutAndSignsInAgainThroughTheSplash() {
        val phone = alice()
        Backend.phoneClockOffsetMs = 20 * 60_000L   // the phone's clock runs 20 minutes ahead
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuHome")   // Home reloads and is answered 214
        // Polls in 100 ms steps, at most 40 times (4 s), until the app has fallen back to
        // SplashActivity; the assert below fails with the screen dump if it never did.
        repeat(40) { if (phone.top() !is SplashActivity) phone.settle(100) }
        assertTrue(phone.screen(), phone.top() is SplashActivity)

        Backend.phoneClockOffsetMs = 0   // set right before the splash signs in again
        // With the offset back at zero the splash's new sign-in succeeds, so Home must be on top
        // within 3000 ms.
        phone.settle(3000)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
    }
}
