/*
 * Checks helpers the forms and dates rely on. These are email and state validation, reading
 * twelve-digit date strings in the company zone set in local storage, ViewUpdater's enable rule
 * across several fields, and how a picked date is written.
 */
package com.meltatec.pinpointapp.presentation.helper

import android.widget.EditText
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.ViewUpdater
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.model.DateFromPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

/** The rules the forms and the dates on screen rest on. */
@RunWith(RobolectricTestRunner::class)
class FormRulesTest {

    @Test
    fun addressesAndStatesOfSeveralPartsAreValid() {
        // Addresses whose domain has several dot-separated parts, including one with a hyphen and
        // one with a two-part suffix, must all pass.
        listOf("a@mail.acme.example", "a@my-co.com", "a@acme.co.uk").forEach { assertTrue(it, ValidationUtil.isEmailValid(it)) }
        assertTrue(ValidationUtil.isStateValid("New York"))
    }

    @Test
    fun companyTimesUseTheCompanyZoneWithItsSignAndDaylightHour() {
        // The +02:00 offset plus one daylight hour gives +03:00. Midnight there is 21:00 UTC on 31
        // December 2023, which is 1704056400000 ms.
        App.appComponent.localStorage().apply { timezoneOffset("+0200"); daylightSavings(1) }
        assertEquals(1704056400000L, DateFormatter.formatToTimestamp("240101000000"))   // 2024-01-01 00:00 at +03:00

        val device = TimeZone.getDefault()
        // The device zone is set west of the company zone, and the try/finally puts the device
        // zone back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))   // west of the company
        try {
            App.appComponent.localStorage().apply { timezoneOffset("-0500"); daylightSavings(0) }
            // The string is 15:30:45 on 17 December 2024 at -05:00, and the date shown must be 17
            // December.
            assertEquals("Dec 17, 2024", DateFormatter.formatForSubscription("241217153045").toString())
        } finally {
            TimeZone.setDefault(device)
        }
    }

    @Test
    fun theNextButtonFollowsAFieldTurnedInvalid() {
        var enabled: Boolean? = null
        val updater = ViewUpdater(object : ViewUpdater.OnViewUpdateCallback {
            override fun onUpdateView(isFieldValid: Boolean?) { enabled = isFieldValid }
        })
        val field = EditText(RuntimeEnvironment.getApplication())
        // Fields 1, 2 and 4 report valid, then field 4 turns invalid, then field 1 reports valid
        // again. That last report must still leave the button disabled.
        for ((valid, bit) in listOf(true to 1, true to 2, true to 4, false to 4, true to 1)) updater.setEditTextFieldValidation(field, { valid }, bit)
        assertEquals(false, enabled)
    }

    @Test
    fun aPickedDateAndTimeAreWrittenAsPicked() {
        // month is zero-based, so 11 is December and is written as 12. The string runs year,
        // month, day, hour, minute and second, two digits each.
        val picked = DateFromPicker().apply { year = 2024; month = 11; dayOfMonth = 31; hourOfDay = 23; minute = 5 }
        assertEquals("241231230500", picked.fullDateString)
    }
}
