/*
 * Drives Delivery Van's asset screen through the toolbar menu to check four things: editing an
 * asset's name, description and icon; deleting it; the prompt to save unsaved edits; and the
 * device settings switches and limits. Each test runs between StandInServers.start() and stop().
 * asset() signs in through alice() and opens the info tab, and menu() then opens one menu entry,
 * so every test calls them in that order before its own steps.
 */
package com.meltatec.pinpointapp.device

import com.meltatec.pinpointapp.auth.alice
import com.meltatec.pinpointapp.auth.server
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsActivity
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.phone.Phone
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
class EditDeviceTest {

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    /** The asset screen of Delivery Van (info tab), from its Home row. */
    private fun asset(): Phone = alice().apply {
        step("tap Delivery Van")
        step("tap llEngine")
        settle(1000)
    }

    /**
     * Opens the toolbar's menu with tvToolbarRight and taps the given entry, such as
     * tvMenuEditDevice or tvMenuDeviceSettings, so the phone ends on that entry's screen.
     */
    private fun Phone.menu(item: String) {
        step("tap tvToolbarRight")
        step("tap $item")
        settle(1000)
    }

    @Test
    fun editSavesNameDescriptionAndPickedIconAndTheAssetScreenAndHomeShowThem() {
        val phone = asset()
        phone.menu("tvMenuEditDevice")
        // The edit screen must open with the asset's current name, description and the
        // 356938035643809 value before anything is typed.
        phone.shows("Delivery Van", "Ford Transit, downtown route", "356938035643809")
        phone.step("type etDeviceName Delivery Van 2")
        phone.step("type etDescription New route")
        phone.step("tap ivImageDevice")
        phone.settle(1000)
        phone.step("tap Boat")
        phone.step("tap tvBtnSave")
        phone.step("tap tvBtnSave")
        phone.settle(1000)
        // Saving returns to the asset screen, which must already show the new name and description
        // without being reopened.
        assertTrue(phone.screen(), phone.top() is ItemActivity)
        phone.shows("Delivery Van 2", "New route")

        // Reopening the edit screen loads the asset again, so the category id read from its
        // presenter checks that the picked icon was saved, not just shown.
        phone.menu("tvMenuEditDevice")
        assertEquals(5, (phone.top() as EditDeviceActivity).presenter.assetDetails?.idAssetCategoryBase)
        // Two backs leave the edit screen and then the asset screen, so Home's row is checked for
        // the same saved values.
        phone.step("back")
        phone.step("back")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        phone.shows("Delivery Van 2", "New route")
    }

    @Test
    fun deleteAfterConfirmationClosesTheAssetScreenAndHomeNoLongerListsIt() {
        val phone = asset()
        phone.menu("tvMenuEditDevice")
        // Delete first asks for confirmation, and only tvDialogSubmit goes on to delete.
        phone.step("tap tvBtnDelete")
        phone.shows("Are you sure you want to delete this asset?")
        phone.step("tap tvDialogSubmit")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        // Home's count label must read (4) after the deletion, and no row may name Delivery Van.
        phone.shows("(4)")
        assertFalse(phone.screen(), phone.screen().contains("Delivery Van"))
    }

    @Test
    fun aCancelledDeleteLeavesTheMenuPromptSavingTheEdits() {
        val phone = asset()
        phone.menu("tvMenuEditDevice")
        phone.step("tap tvBtnDelete")
        // Closing the delete dialog leaves the edit screen open. A changed name then makes
        // tvToolbarRight bring up a save prompt, and tvDialogSubmit in it saves.
        phone.step("tap tvDialogClose")
        phone.step("type etDeviceName Van Z")
        phone.step("tap tvToolbarRight")
        phone.step("tap tvDialogSubmit")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is EditDeviceActivity)
        // The saved name is read straight from the server's asset details, so the check holds
        // while the phone stays on the edit screen.
        assertEquals("Van Z", server().assetDetails(101, 1).blockingFirst().name)
    }

    @Test
    fun deviceSettingsSaveSendsSwitchesAndLimitsAndTheInfoTabShowsThem() {
        val phone = asset()
        phone.menu("tvMenuDeviceSettings")
        // In the screen dump, [x] marks a switch that is on and [ ] one that is off, so speed
        // starts on at 65 mph and idle starts off at 15 mins.
        phone.shows("[x]   #kwsSpeed", "65 mph", "[ ]   #kwsIdle", "15 mins")
        phone.step("tap kwsIdle")
        phone.step("tap llSpeedLimit")
        phone.step("tap 30 mph")
        phone.step("tap llIdleTime")
        phone.step("tap 20 mins")
        phone.step("tap tvBtnSave")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is ItemActivity)
        // The info tab shows the saved limits in upper case.
        phone.shows("30 MPH", "20 MINS")

        // ivAlertEdit on the info tab reopens device settings, which must load the saved state:
        // idle now on and both new limits.
        phone.step("tap ivAlertEdit")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is DeviceSettingsActivity)
        phone.shows("[x]   #kwsSpeed", "30 mph", "[x]   #kwsIdle", "20 mins")
    }

    @Test
    fun unchangedSaveOnlyClosesABlankNameStaysAndLeavingWithEditsAsksToSaveFirst() {
        val phone = asset()
        phone.menu("tvMenuEditDevice")
        // With nothing changed, Save closes the edit screen straight away.
        phone.step("tap tvBtnSave")
        assertTrue(phone.screen(), phone.top() is ItemActivity)

        phone.menu("tvMenuEditDevice")
        // A type step with no text leaves the name blank, and Save then keeps the edit screen
        // open.
        phone.step("type etDeviceName")
        phone.step("tap tvBtnSave")
        assertTrue(phone.screen(), phone.top() is EditDeviceActivity)
        phone.step("type etDeviceName Van X")
        // Leaving with an unsaved name asks whether to save first. tvDialogClose discards the
        // edit, so the old name still shows.
        phone.step("back")
        phone.shows("Edit Asset Update")
        phone.step("tap tvDialogClose")
        assertTrue(phone.screen(), phone.top() is ItemActivity)
        phone.shows("Delivery Van")

        phone.menu("tvMenuEditDevice")
        phone.step("type etDeviceName Van Y")
        phone.step("back")
        // tvDialogSubmit in the same prompt saves before leaving, so the asset screen shows the
        // new name.
        phone.step("tap tvDialogSubmit")
        phone.settle(1000)
        assertTrue(phone.screen(), phone.top() is ItemActivity)
        phone.shows("Van Y")
    }
}
