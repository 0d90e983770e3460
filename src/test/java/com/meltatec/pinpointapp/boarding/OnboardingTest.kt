/*
 * Walks onboarding's pager, entered either through sign-up or through carol's sign-in. It covers
 * the card page's checks, the address page's country and state handling, and the billing profile
 * the servers end up storing. page() reads the ViewPager's current item. A refused card therefore
 * shows as the pager still being on page 2 after Next, while 3 means the card was accepted. Stored
 * results are read back with standIn for PinPointBillingProfileDetails.
 */
package com.meltatec.pinpointapp.boarding

import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.booted
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.billing.card
import com.meltatec.pinpointapp.billing.carol
import com.meltatec.pinpointapp.billing.standIn
import com.meltatec.pinpointapp.data.network.Action
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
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
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class OnboardingTest {

    @Before fun servers() { StandInServers.start() }
    /**
     * Clears the scanned-card property that the scanning test sets, so it cannot affect later
     * tests.
     */
    @After fun stop() { System.clearProperty("paycards.card"); StandInServers.stop() }

    private fun Phone.page() = top().findViewById<ViewPager>(R.id.vpBoarding).currentItem

    /**
     * Builds the MMYY text the expiry field takes: the month and the year's last two digits, each
     * padded to two digits, so month 3 of a year ending in 07 gives "0307".
     */
    private fun mmyy(month: YearMonth) = "%02d%02d".format(month.monthValue, month.year % 100)

    /** From onboarding's welcome page to the card page. */
    private fun Phone.toCard() = apply {
        step("tap btnSkip")
        step("tap Get started")
    }

    @Test
    fun signUpEndsInOnboardingWhosePagesLeadToHomeWithTheProfileStored() {
        val phone = booted()
        phone.step("tap btnSignup")
        phone.step("type etFirstName Erin")
        phone.step("type etLastName Stone")
        phone.step("type etEmail erin@new.example")
        phone.step("tap cb18")
        phone.step("tap cbAutoPay")
        phone.step("tap ivBtnNext")
        phone.step("type etPassword Secret123")
        phone.step("type etConfirmPassword Secret123")
        phone.step("tap ivBtnNext")
        phone.settle(2000)
        assertTrue(phone.screen(), phone.top() is BoardingActivity)

        // A 16-digit card, expiry 1230 and a 3-digit cvc, followed by a full US address with New
        // York as the state.
        phone.toCard().card("4242424242424242", "1230", "012")
        phone.step("type etFirstName Erin")
        phone.step("type etLastName Stone")
        phone.step("type etAddress 1 Broadway")
        phone.step("type etCity New York")
        phone.step("type stateSpinner New York")
        phone.step("type etBillingZip 10004")
        phone.step("type etPhone 2125550123")
        phone.step("tap ivBtnNext")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is HomeActivity)
        // Home asked the stand-in itself; a CVC sent as "12" would have been refused
        assertTrue(App.appComponent.localStorage().isBillingActive())
        // The stored card is masked to its first and last four digits, and New York is saved as
        // id_state 3.
        val profile = standIn(Action.PinPointBillingProfileDetails)
        assertEquals("4242..4242", profile["creditCard"].asJsonObject["number"].asString)
        assertEquals(3, profile["id_state"].asInt)
    }

    @Test
    fun theCardPageTakesAScannedCardAndOnlyA12To19DigitNumberAnUnexpiredMonthAnd3Or4CvcDigits() {
        // The scanner returns number, name and expiry. After the grant they are shown with the
        // card type, and focus moves to the cvc, the one field that was not scanned.
        System.setProperty("paycards.card", "5105 1051 0510 5100|CAROL GREEN|08/29")
        val phone = carol().toCard()
        phone.step("tap imgScan")
        phone.step("grant CAMERA")
        phone.shows("5105 1051 0510 5100", "08/29", "MASTERCARD  #tvCardType")
        assertTrue(phone.top().findViewById<EditText>(R.id.etCvc).hasFocus())

        phone.step("type etExpDate /29")   // the month deleted up to the separator
        val now = YearMonth.now()
        // Each triple breaks one rule: an 11-digit number, last month as the expiry, or a 2-digit
        // cvc. After every Next the pager must still be on page 2.
        for ((number, expiry, cvc) in listOf(
                Triple("42424242424", "1230", "123"),
                Triple("4242424242424242", mmyy(now.minusMonths(1)), "123"),
                Triple("4242424242424242", "1230", "12"))) {
            phone.card(number, expiry, cvc)
            assertEquals("$number $expiry $cvc", 2, phone.page())
        }
        // The current month still counts as unexpired and a 4-digit cvc is accepted, so the pager
        // moves on to page 3.
        phone.card("4242424242424242", mmyy(now), "0123")
        assertEquals(3, phone.page())
    }

    @Test
    fun anotherCountryTakesAStateOfItsOwn() {
        val phone = carol().toCard()
        phone.card("4242424242424242", "1230", "123")
        phone.shows("CAN  #frameCountry", "ON  #etState")   // carol's saved country and state
        // Choosing another country reloads the state list, and the state field takes that list's
        // first row.
        phone.step("type countrySpinner United States of America")
        phone.settle(1000)
        phone.shows("CA  #etState")   // the new list's first row
        phone.step("type etBillingZip 07030")
        phone.step("type etPhone 2015550100")
        phone.step("tap ivBtnNext")
        phone.settle(2000)

        // The USA is stored as id_country 1, and the first row of its state list as id_state 1.
        val profile = standIn(Action.PinPointBillingProfileDetails)
        assertEquals(1, profile["id_country"].asInt)
        assertEquals(1, profile["id_state"].asInt)
    }

    @Test
    fun aCountryWithoutStatesNeedsATypedStateWhichTheProfileKeeps() {
        val phone = carol().toCard()
        phone.card("4242424242424242", "1230", "123")
        phone.step("type countrySpinner Iceland")
        phone.settle(1000)
        // A country with no state list enables a free-text state field, and Next with that field
        // empty keeps the pager on page 3.
        assertTrue(phone.top().findViewById<EditText>(R.id.etState).isEnabled)
        phone.step("tap ivBtnNext")
        assertEquals(3, phone.page())

        phone.step("type etState Reykjavik")
        phone.step("type etBillingZip 101")
        phone.step("type etPhone 3545550100")
        phone.step("tap ivBtnNext")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is HomeActivity)
        val profile = standIn(Action.PinPointBillingProfileDetails)
        // The typed state is stored as otherState, and the profile has no id_state key.
        assertEquals("Reykjavik", profile["otherState"].asString)
        assertEquals(3, profile["id_country"].asInt)
        assertFalse(profile.has("id_state"))
    }
}
