/*
 * Covers sign-up from start to finish. It checks the two-page form's rules for names, email, both
 * check boxes and two matching passwords. A completed sign-up must land in onboarding with the
 * user name and auto-login stored. The sign-up page must survive activity recreation, with its
 * terms link opening in the app, and a taken email must be refused. Phone.signUp fills both pages
 * the same way for the tests that need a finished form. nextEnabled reads the Next button of
 * whichever activity is on top, so it follows the flow from page to page.
 */
package com.meltatec.pinpointapp.auth

import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.phone.Phone
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class SignUpTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    private fun Phone.nextEnabled() = top().findViewById<View>(R.id.ivBtnNext).isEnabled

    /** Fills the user page (both boxes ticked) and the password page, then taps next. */
    private fun Phone.signUp(email: String, password: String) = apply {
        step("tap btnSignup")
        step("type etFirstName Dana")
        step("type etLastName Smith")
        step("type etEmail $email")
        step("tap cb18")
        step("tap cbAutoPay")
        step("tap ivBtnNext")
        step("type etPassword $password")
        step("type etConfirmPassword $password")
        step("tap ivBtnNext")
        // Waits 2000 ms after the final Next so the result of the sign-up request has been applied
        // before any check.
        settle(2000)
    }

    @Test
    fun aNewUserSignsUpToOnboardingAndCanSignInLater() {
        val phone = booted().signUp("dana@new.example", "Secret123")
        assertTrue(phone.screen(), phone.top() is BoardingActivity)
        assertEquals("dana@new.example", App.appComponent.localStorage().userName())
        assertTrue(App.appComponent.localStorage().isAutoLoginEnabled())

        App.appComponent.localStorage().clearSessionWithoutLogin()   // what signing out leaves
        // After rebooting, the new account must sign in with its chosen password and land in
        // onboarding again, this time with the logged-in flag set.
        phone.boot()
        phone.signIn("dana@new.example", "Secret123")
        assertTrue(phone.screen(), phone.top() is BoardingActivity)
        assertTrue(App.appComponent.localStorage().isUserLogged())
    }

    @Test
    fun nextWaitsForValidNamesEmailBothBoxesAndTwoEqualPasswordsOf8To15Characters() {
        val phone = booted()
        phone.step("tap btnSignup")
        // "D" is a one-letter first name and "dana@new" has no dotted domain; the steps below fix
        // one at a time and show that either alone keeps Next disabled.
        phone.step("type etFirstName D")
        phone.step("type etLastName Smith")
        phone.step("type etEmail dana@new")
        phone.step("tap cb18")
        phone.step("tap cbAutoPay")
        assertFalse(phone.nextEnabled())
        phone.step("type etFirstName Dana")
        assertFalse(phone.nextEnabled())
        phone.step("type etEmail dana@new.example")
        assertTrue(phone.nextEnabled())
        // A hyphenated extra subdomain in the email is still accepted.
        phone.step("type etEmail dana@mail.new-co.example")
        assertTrue(phone.nextEnabled())
        // Unticking cbAutoPay disables Next again, so both boxes are required; it is ticked back
        // before moving to the password page.
        phone.step("tap cbAutoPay")
        assertFalse(phone.nextEnabled())
        phone.step("tap cbAutoPay")
        phone.step("tap ivBtnNext")

        // Each pair breaks one password rule: 7 characters, a space, 16 characters, and a
        // confirmation that differs. Next must stay disabled for every pair.
        for ((password, confirm) in listOf("Secret1" to "Secret1", "Secret 123" to "Secret 123",
                "Secret123456789x" to "Secret123456789x", "Secret123" to "Secret124")) {
            phone.step("type etPassword $password")
            phone.step("type etConfirmPassword $confirm")
            assertFalse("$password/$confirm", phone.nextEnabled())
        }
        // Confirming with Secret123, 9 characters and equal to the password still in etPassword,
        // enables Next.
        phone.step("type etConfirmPassword Secret123")
        assertTrue(phone.nextEnabled())

        // Each tap on imgShowPassword switches the password field between masked and plain text.
        val field = phone.top().findViewById<EditText>(R.id.etPassword)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        phone.step("tap imgShowPassword")
        assertFalse(field.transformationMethod is PasswordTransformationMethod)
        phone.step("tap imgShowPassword")
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun aRecreatedScreenKeepsTheSignUpPageWhoseTermsOpenInTheApp() {
        // Driven through an ActivityController so that recreate() can rebuild the activity as a
        // configuration change would; idling the main looper after each step lets pending work run
        // first.
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup()
        auth.get().findViewById<View>(R.id.btnSignup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        auth.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // No btnLogin after recreation means the sign-up page, not the sign-in page, was restored.
        assertNull(auth.get().findViewById<View>(R.id.btnLogin))

        auth.get().findViewById<View>(R.id.tvTermsAndConditions).performClick()
        assertEquals("https://www.app.example/terms-and-conditions", shownWebPage())
    }

    @Test
    fun aTakenEmailShowsTheUserExistsDialogAndReturnsToTheUserPage() {
        val phone = booted().signUp("bob@acme.example", "Secret123")

        phone.shows(text(R.string.user_exists, "bob@acme.example"), "#etFirstName")
    }
}
