/*
 * Holds date and time fields set from pickers, all zero until filled, and formats them as
 * fixed-width digit strings. Every part goes through getValue for zero-padding, and month is
 * shifted up by one before printing.
 */
package com.meltatec.pinpointapp.presentation.ui.model

import java.io.Serializable

class DateFromPicker: Serializable {
    var year: Int = 0
    var month: Int = 0
    var dayOfMonth: Int = 0
    var hourOfDay: Int = 0
    var minute: Int = 0

    fun isDateEmpty(): Boolean = year == 0 && month == 0 && dayOfMonth == 0 && hourOfDay == 0 && minute == 0

    /**
     * Gives two-digit year, month and day; month 0 with dayOfMonth 5 ends in "0105".
     */
    fun getDateString(): String {
        var dateTmp = "" + year%100
        dateTmp += "" + getValue(month + 1)
        dateTmp += "" + getValue(dayOfMonth)

        return dateTmp
    }

    /**
     * Gives hour, minute and fixed seconds "00"; 9:05 gives "090500".
     */
    fun getTimeString(): String {
        var dateTmp = "" + getValue(hourOfDay)
        dateTmp += getValue(minute)
        dateTmp += "00"

        return dateTmp
    }

    val fullDateString: String get() {
        return getDateString() + getTimeString()
    }

    /**
     * Yields the same digits as fullDateString, built in one pass.
     */
    val fullDateStringForDatePicker: String get() {
        var dateTmp = "" + year%100
        dateTmp += getValue(month + 1)
        dateTmp += getValue(dayOfMonth)
        dateTmp += getValue(hourOfDay)
        dateTmp += getValue(minute)
        dateTmp += "00"

        return dateTmp
    }

    /**
     * Like fullDateStringForDatePicker, but keeps the full year.
     */
    val fullYearDateString: String get() {
        var dateTmp = "" + year
        dateTmp += "" + getValue(month + 1)
        dateTmp += getValue(dayOfMonth)
        dateTmp += getValue(hourOfDay)
        dateTmp += getValue(minute)
        dateTmp += "00"

        return dateTmp
    }

    // Left-pads single-digit values with a zero
    private fun getValue(valueToTranslate: Int): String {
        var rtValue = ""
        rtValue += if (valueToTranslate < 10) "0" else ""
        rtValue += valueToTranslate

        return rtValue
    }
}
