/*
 * Exercises the billing screens for two users: alice, whose company already bills, and carol,
 * whose company has none. For alice it checks the plan list, the masked card and payment history,
 * a scanned card being saved, and each plan's auto-renew box. For carol it adds a card and
 * address, reached either from Add asset or from the menu. What the servers stored is read back
 * through standIn for the signed-in company, and the UI is read through planRow and the screen
 * text. The paycards.card property and the Payments paid flag are set inside some tests and reset
 * after every test.
 */
package com.meltatec.pinpointapp.billing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.alice
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.auth.text
import com.meltatec.pinpointapp.data.network.Action
import com.meltatec.pinpointapp.device.submit
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billingInfo.AddBillingActivity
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
import java.text.SimpleDateFormat
import java.util.Locale
import standin.server.Payments

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class BillingTest {

    @Before fun servers() { StandInServers.start() }
    /**
     * Clears the scanned-card property and sets the paid flag back to false before stopping the
     * servers, so a test that changed them does not hand that state to the next one.
     */
    @After fun stop() { System.clearProperty("paycards.card"); Payments.setPaid(false); StandInServers.stop() }


    /**
     * Opens billing through the toolbar menu and waits 1500 ms for its data to arrive.
     */
    private fun Phone.billingFromMenu() = apply {
        step("tap tvToolbarRight")
        step("tap tvMenuBilling")
        settle(1500)
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking for
     * a row beyond those on screen fails here with a NullPointerException rather than at an
     * assertion.
     */
    private fun Phone.planRow(position: Int): View =
        top().findViewById<RecyclerView>(R.id.rvPlans).findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** carol leaves onboarding by "track later": Home without billing. */
    private fun carolAtHomeWithoutBilling() = carol().apply {
        step("tap btnSkip")
        step("tap btnTrackLater")
        settle(1500)
        assertTrue(screen(), top() is HomeActivity)
        // The stored billing flag must be false here; that is what makes Add asset and the menu
        // open AddBillingActivity in the tests below.
        assertFalse(App.appComponent.localStorage().isBillingActive())
    }

    /** On AddBillingActivity: the card page, then the address page (carol's company address). */
    private fun Phone.addBilling() {
        assertTrue(screen(), top() is AddBillingActivity)
        // The card is typed on the first page, and the second Next accepts the address page as it
        // was filled from carol's company address.
        card("4000056655665556", "0928", "077")
        step("tap ivBtnNext")
        settle(1500)
    }

    /**
     * Finds the named device in the raw subscription list; first throws NoSuchElementException
     * when no entry has that deviceName.
     */
    private fun subscription(device: String) = standIn(Action.PinPointSubscriptionList)["resultList"].asJsonArray
        .map { it.asJsonObject }.first { it["deviceName"].asString == device }

    @Test
    fun theBannerOpensBillingWithPlansExpiredFirstTheMaskedCardAndHistoryNewestFirst() {
        val phone = alice()
        phone.step("tap llAlertHeader")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top() is BillingActivity)

        // Row 0 must be the expired Generator A plan, and the four rows after it must all show the
        // next billing date.
        val expired = phone.planRow(0)
        assertEquals("Device: Generator A", expired.text(R.id.tvDeviceName))
        assertEquals(text(R.string.expired_on), expired.text(R.id.tvExpired))
        for (i in 1..4) assertEquals(text(R.string.next_billing_date), phone.planRow(i).text(R.id.tvExpired))
        phone.shows("\$99.99  #tvPrice")

        phone.step("tap llInfo")
        phone.step("tap llHistory")
        // After opening the info and history tabs, the screen must show the billing contact, the
        // zip code, the card masked to its last four digits, its type, and its expiry month and
        // year.
        phone.shows("Alice", "Admin", "10118  #etBillingZipcode", "**** **** **** 1111  #etCardNumber", "VISA", "08", "29")
        val format = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        // Collects every date shown in a tvDate field, parsed with US month abbreviations, and
        // requires exactly four of them, already sorted newest first.
        val dates = Regex("(\\w{3} \\d\\d, \\d{4})  #tvDate").findAll(phone.screen()).map { format.parse(it.groupValues[1]) }.toList()
        assertEquals(4, dates.size)
        assertEquals(dates.sortedDescending(), dates)
    }

    @Test
    fun aScannedCardIsSavedAndTheUsaZipCodeTakes5Digits() {
        // The property gives the card the scanner returns, with number and expiry but no name; the
        // cvc is then typed by hand.
        System.setProperty("paycards.card", "5555555555554444||11/30")
        val phone = alice().billingFromMenu()
        phone.step("tap llInfo")
        phone.step("tap flScanBarcode")
        phone.step("grant CAMERA")
        phone.shows("5555 5555 5555 4444  #etCardNumber", "MASTERCARD", "11", "30", "(CVV)  #etCvc")
        phone.step("type etCvc 321")
        // A USA zip keeps only its first 5 digits: typing 100019999 leaves 10001.
        phone.step("type etBillingZipcode 100019999")
        assertEquals("10001", phone.top().findViewById<EditText>(R.id.etBillingZipcode).text.toString())
        phone.step("tap tvBtnSave")
        phone.settle(1000)

        phone.shows(text(R.string.billing_info_saved), "**** **** **** 4444  #etCardNumber")
        // The server must have stored the card as 5555..4444, with its type, expiry month and
        // year, and the shortened zip code.
        val profile = standIn(Action.PinPointBillingProfileDetails)
        val card = profile["creditCard"].asJsonObject
        assertEquals(listOf("5555..4444", "mastercard", "11", "30", "10001"), listOf(card["number"], card["type"],
            card["expire_month"], card["expire_year"], profile["zipCode"]).map { it.asString })
    }

    @Test
    fun eachPlansAutoRenewBoxIsSavedWithTheExpiredOrTheActiveNotice() {
        val phone = alice().billingFromMenu()
        phone.step("tap llPlans")
        // Ticking the box saves autoRenewal 1 at once and shows the notice for an expired plan.
        phone.planRow(0).findViewById<View>(R.id.cbRenew).performClick()   // Generator A, expired, off
        phone.settle(1000)
        phone.shows(text(R.string.dialog_save_rate_plan_expired))
        assertEquals(1, subscription("Generator A")["autoRenewal"].asInt)

        phone.step("tap tvDialogCloseBig")
        // Unticking the active plan's box saves 0 and shows the ordinary saved notice instead.
        phone.planRow(4).findViewById<View>(R.id.cbRenew).performClick()   // Spare Trailer, active, on
        phone.settle(1000)
        phone.shows(text(R.string.dialog_save_rate_plan))
        assertEquals(0, subscription("Spare Trailer")["autoRenewal"].asInt)
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun withoutBillingAddAssetTakesTheCardAndAddressThenTheWizardsAssetShowsInHomesList() {
        val phone = carolAtHomeWithoutBilling()
        phone.step("tap tvMapView")
        phone.step("tap tvAddDevice")
        phone.addBilling()

        assertTrue(phone.screen(), phone.top() is AddDeviceActivity)
        assertTrue(App.appComponent.localStorage().isBillingActive())
        assertEquals("4000..5556", standIn(Action.PinPointBillingProfileDetails)["creditCard"].asJsonObject["number"].asString)

        // the wizard's result reaches Home through AddBillingActivity: Home shows its device list
        Payments.setPaid(true)
        // With the charge set to succeed, picking Car and submitting the wizard adds the asset.
        // Closing the added dialog must land on Home, showing (2) together with the new serial and
        // name.
        phone.step("tap Car")
        phone.step("tap tvBtnSave")
        phone.submit("Red Car", "356938035640009")
        phone.step("tap tvDialogCloseBig")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        phone.shows("(2)", "356938035640009", "Red Car")
    }

    @Test
    fun withoutBillingTheMenuTakesTheCardAndAddressThenShowsBillingWhereANonUsaZipTakes10() {
        val phone = carolAtHomeWithoutBilling().billingFromMenu()
        phone.addBilling()

        assertTrue(phone.screen(), phone.top() is BillingActivity)
        phone.step("tap llInfo")
        // carol's stored address supplies the zip M5H2N2, and the new card is shown masked to
        // 5556.
        phone.shows("M5H2N2  #etBillingZipcode", "**** **** **** 5556")
        // A non-USA zip keeps up to 10 characters, spaces included: "M5H 2N2 1234" becomes "M5H
        // 2N2 12".
        phone.step("type etBillingZipcode M5H 2N2 1234")
        assertEquals("M5H 2N2 12", phone.top().findViewById<EditText>(R.id.etBillingZipcode).text.toString())
    }
}
