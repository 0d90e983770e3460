/*
 * Runs the add-asset wizard as alice, whose company bills, through its type, info, alerts and
 * billing-summary steps; Payments decides whether the charge succeeds. Phone.submit fills page 2
 * and confirms the rest, so the refusal test can repeat it with another serial or name. The
 * barcode scanner is checked twice. One check goes through the wizard after the camera permission.
 * The other starts the scanner on its own, with PhoneCamera feeding it text, and reads
 * barcode_value from its result intent.
 */
package com.meltatec.pinpointapp.device

import android.content.Intent
import com.meltatec.pinpointapp.auth.alice
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.BarcodeScannerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.phone.Phone
import standin.phone.PhoneCamera
import standin.server.Payments
import standin.server.StandInServers

/** Page 2 of the wizard filled in and Next, then page 3 saved and the billing summary submitted. */
fun Phone.submit(name: String, serial: String) {
    step("type etName $name")
    step("type etDescription Farm truck")
    step("type etSerial $serial")
    // The first save moves from page 2 to page 3; the second saves page 3 and opens the billing
    // summary, whose submit sends the charge.
    step("tap tvBtnSave")
    step("tap tvBtnSave")
    step("tap tvDialogSubmit")
    settle(1000)
}

@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {

    @Before fun servers() { StandInServers.start() }
    /**
     * Sets the paid flag back to false, which makes a charge decline unless a test sets it to
     * true, as the first test relies on.
     */
    @After fun stop() { Payments.setPaid(false); StandInServers.stop() }

    /** alice (billing active) opens the wizard from Home and picks a type. */
    private fun wizard(type: String): Phone = alice().apply {
        step("tap tvAddDevice")
        settle(1000)
        step("tap $type")
        step("tap tvBtnSave")
    }

    @Test
    fun scannedSerialAfterTheCameraPermissionReachesTheDeclinedPayment() {
        val phone = wizard("Truck")
        phone.step("type etName Blue Pickup")
        phone.step("type etDescription Farm truck")
        phone.step("tap flScanBarcode")
        phone.step("grant CAMERA")
        phone.settle(500)
        assertTrue(phone.screen(), phone.top() is BarcodeScannerActivity)
        // 16 characters stay whole: the scanner got the wizard's barcode type (2)
        phone.step("scan 3569380356400021")
        phone.shows("Step 2 of 3", "3569380356400021")

        phone.step("tap tvBtnSave")
        phone.step("tap kwsIdle")
        phone.step("tap tvBtnSave")
        // The summary must name the asset and the 9.99 charge; with the paid flag false,
        // submitting ends in the payment-failed message.
        phone.shows("Asset billing summary", "charged \$9.99 today", "Blue Pickup")
        phone.step("tap tvDialogSubmit")
        phone.settle(1000)
        phone.shows("The payment failed. Please check your billing information.")
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun paidChargeShowsTheAddedDialogWhoseCloseEndsTheWizardAndHomeListsTheAsset() {
        Payments.setPaid(true)
        val phone = wizard("Car")
        phone.submit("Red Car", "356938035640009")
        phone.shows("Asset added successfully", "Red Car")

        phone.step("tap tvDialogCloseBig")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        // Home's list must now show (6) together with the new serial and name.
        phone.shows("(6)", "356938035640009", "Red Car")
    }

    @Test
    fun shortSerialStaysAndEachServerRefusalShowsItsErrorOnTheRightPage() {
        val phone = wizard("Car")
        phone.step("type etName Sales Car")
        phone.step("type etDescription Farm truck")
        // A 14-digit serial keeps Save from leaving page 2.
        phone.step("type etSerial 35693803564380")
        phone.step("tap tvBtnSave")
        phone.shows("Step 2 of 3")

        // the company's own serial: back to the info page
        phone.submit("Sales Car", "356938035643809")
        phone.shows("An asset with this serial number already exists.", "Step 2 of 3")
        phone.step("tap tvDialogCloseBig")
        // another company's serial: the dialog on the alerts page
        phone.submit("Sales Car", "356938035643858")
        phone.shows("This device is already registered to another account.", "Step 3 of 3")
        phone.step("tap tvDialogCloseBig")
        // Going back from page 3 to page 2 puts the wizard where the next submit starts.
        phone.step("back")
        // a serial the server refuses as an id
        phone.submit("Sales Car", "35693803564000-")
        phone.shows("The device serial number is invalid.", "Step 2 of 3")
        phone.step("tap tvDialogCloseBig")
        // the name of an asset the company has
        phone.submit("Sales Car", "356938035640010")
        phone.shows("An asset with this name already exists.", "Step 2 of 3")
    }

    @Test
    fun scannerTakesTheSecondCommaFieldAndCutsLongCodesToFourteenForOtherTypes() {
        // Installs PhoneCamera so that show() can hand decoded text to a scanner activity.
        PhoneCamera.install()
        // Starts a scanner with the given barcode_type, lets it settle, shows it the text, and
        // returns barcode_value from its result intent, or null if that extra was never set.
        fun scan(type: Int, text: String): String? {
            val intent = Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivity::class.java).putExtra("barcode_type", type)
            val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
            Phone().settle(500)
            PhoneCamera.show(scanner, text)
            Phone().settle(100)
            return shadowOf(scanner).resultIntent.getStringExtra("barcode_value")
        }
        // Type 2 takes the second comma-separated field with its spaces trimmed: "PINPOINT,
        // 356938035640002 ,GUT" gives 356938035640002.
        assertEquals("356938035640002", scan(2, "PINPOINT, 356938035640002 ,GUT"))
        // Type 1 cuts a 16-character code to its first 14 characters: 3569380356400021 gives
        // 35693803564000.
        assertEquals("35693803564000", scan(1, "3569380356400021"))
    }
}
