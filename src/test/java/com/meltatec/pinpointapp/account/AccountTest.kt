/*
 * Robolectric tests that drive the account screen through a Phone: each test signs in, opens My
 * account from the sliding menu, types into fields and taps views by id, then checks the screen
 * text, the values in local storage or the top activity. The servers start before each test and
 * stop after it, so every sign-in has a backend to reach. Steps that load data are followed by
 * settle, so later checks see the loaded screen.
 */
package com.meltatec.pinpointapp.account

import android.view.View
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.alice
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.auth.text
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.phone.Phone
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class AccountTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    /** My account, opened from the sliding menu. */
    private fun Phone.openAccount() = apply {
        // The right toolbar view opens the sliding menu, and tvMenuAccount in it opens the account
        // screen.
        step("tap tvToolbarRight")
        step("tap tvMenuAccount")
        settle(1500)
    }

    /**
     * Every test starts from the signed-in user's account screen.
     */
    private fun alicesAccount() = alice().openAccount()

    @Test
    fun editsOfNamesAddressCountryStateAndEmailAreSavedAndShownAgainAfterReopening() {
        val phone = alicesAccount()
        phone.step("type etFirstName Alicia")
        phone.step("type etLastName Adams")
        phone.step("type etAddress1 100 Queen St W")
        phone.step("type etCity Toronto")
        phone.step("type countrySpinner Canada")
        // The states are loaded for the chosen country, so the state is picked only after they
        // arrive.
        phone.settle(1000)
        phone.step("type stateSpinner Ontario")
        phone.step("type etZipCode M5H2N2")
        phone.step("type etEmail alicia@acme.example")
        phone.step("tap tvBtnSave")
        phone.settle(2000)
        // The save shows the email-change notice, and storage then holds the new email as the user
        // name and a non-USA country.
        phone.shows(text(R.string.message_user_email_will_be_changed, "alicia@acme.example"))
        assertEquals("alicia@acme.example", App.appComponent.localStorage().userName())
        assertFalse(App.appComponent.localStorage().isUsaSelected())

        // Closing the notice shows the reloaded form; reopening the screen from Home checks that
        // every edited value came back from the server.
        phone.step("tap tvDialogCloseBig")
        phone.shows("100 Queen St W", "Canada")   // reloaded after the save
        phone.step("back")
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        phone.openAccount()
        phone.shows("Alicia", "Adams", "100 Queen St W", "Toronto", "Canada", "Ontario", "M5H2N2", "alicia@acme.example")
    }

    @Test
    fun anInvalidFieldIsNotSavedAndLeavingWithChangesAsksToSaveOrDiscard() {
        val phone = alicesAccount()
        phone.step("type etFirstName A")
        phone.step("tap tvBtnSave")
        // A one-letter first name fails validation, so the save opens no dialog at all.
        assertFalse(phone.screen(), phone.screen().contains("-- dialog"))

        phone.step("back")
        // Leaving with unsaved changes asks whether to submit; tvDialogClose discards them, and
        // the reopened form shows the old first name.
        phone.shows(text(R.string.submit_exit), "#tvDialogSubmit")
        phone.step("tap tvDialogClose")   // discard
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        phone.openAccount()
        phone.shows("Alice  #etData")
    }

    @Test
    fun aNewPasswordNeedsTheOriginalOneAndAnEqualConfirmation() {
        val phone = alicesAccount()
        phone.step("type etOriginalPassword Wrong123")
        phone.step("type etNewPassword Secret123")
        phone.step("type etConfirmPassword Secret123")
        phone.step("tap tvBtnSave")
        // Each rule is checked on its own: first a wrong original password, then a confirmation
        // that differs, and only the third attempt saves.
        phone.shows(text(R.string.original_pass_invalid))
        phone.step("tap tvDialogCloseBig")

        phone.step("type etOriginalPassword Password1")
        phone.step("type etConfirmPassword Secret124")
        phone.step("tap tvBtnSave")
        phone.shows(text(R.string.error_passwords_dont_match))
        phone.step("tap tvDialogCloseBig")

        phone.step("type etConfirmPassword Secret123")
        phone.step("tap tvBtnSave")
        phone.settle(1500)
        phone.shows(text(R.string.account_updated_succesfully))
        assertEquals("Secret123", App.appComponent.localStorage().userPassword())
    }

    @Test
    fun aCountryWithoutStatesTakesTheStateAsFreeText() {
        val phone = alicesAccount()
        // The lambdas read visibility on each call, so they see the views after the country
        // changes.
        val stateField = { phone.top().findViewById<View>(R.id.etState).visibility }
        val stateList = { phone.top().findViewById<View>(R.id.rlStateSpinner).visibility }
        assertEquals(View.VISIBLE, stateList())

        phone.step("type countrySpinner Iceland")
        phone.settle(1000)
        assertEquals(View.VISIBLE, stateField())
        // A country without states swaps the state list for the free-text field.
        assertEquals(View.INVISIBLE, stateList())
    }

    @Test
    fun theEmailOfAnotherUserIsRefused() {
        val phone = alicesAccount()
        // This email already belongs to another user, so the server refuses it.
        phone.step("type etEmail bob@acme.example")
        phone.step("tap tvBtnSave")
        phone.settle(1500)

        phone.shows(text(R.string.error_user_email_exists))
    }
}
