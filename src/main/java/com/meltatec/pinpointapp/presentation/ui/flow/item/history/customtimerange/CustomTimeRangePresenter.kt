/*
 * Holds the start and end DateFromPicker values that the custom-range screen edits. isStartDate
 * routes every save to one of them. saveDay runs before saveTime for each pick and clears
 * isFirstAccess. dateOnViewFormat and isDateEquals read the current pair for the view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.customtimerange

import android.util.Log

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.model.DateFromPicker

class CustomTimeRangePresenter : BaseDaggerPresenter<CustomTimeRangePresenter.View>() {
    /**
     * The fragment sets this before opening a picker. saveDay, saveTime and dateOnViewFormat all
     * branch on it.
     */
    var isStartDate = true

    /**
     * It starts true and is set to false by the first saveDay, whichever bound it targets. Nothing
     * sets it back to true.
     */
    var isFirstAccess = true

    var startDate = DateFromPicker()
    var endDate = DateFromPicker()

    val dateOnViewFormat: CharSequence
        get() = if (isStartDate) {
            DateFormatter.format(startDate)
        } else DateFormatter.format(endDate)

    fun saveDay(year: Int, month: Int, dayOfMonth: Int) {
        isFirstAccess = false
        if (isStartDate) {
            saveStartDay(year, month, dayOfMonth)
        } else {
            saveEndDay(year, month, dayOfMonth)
        }
    }

    fun saveTime(hourOfDay: Int, minute: Int) {
        if (isStartDate) {
            saveStartTime(hourOfDay, minute)
        } else {
            saveEndTime(hourOfDay, minute)
        }
    }

    fun isDateEquals(): Boolean {
        Log.d("++++", DateFormatter.getDateFromServerString(startDate.fullDateString).toString())
        Log.d("++++", DateFormatter.getDateFromServerString(endDate.fullDateString).toString())
        // The bounds count as equal when their parsed server-format values print the same string,
        // so the test depends only on what fullDateString carries.
        return DateFormatter.getDateFromServerString(startDate.fullDateString)
            .toString() == DateFormatter.getDateFromServerString(endDate.fullDateString)
            .toString()
    }

    /**
     * The fields are copied one by one rather than sharing the object, so a later edit to the end
     * value leaves the start unchanged.
     */
    fun copyDate() {
        endDate.year = startDate.year
        endDate.month = startDate.month
        endDate.dayOfMonth = startDate.dayOfMonth

        endDate.hourOfDay = startDate.hourOfDay
        endDate.minute = startDate.minute
    }

    private fun saveStartDay(year: Int, month: Int, dayOfMonth: Int) {
        this.startDate.year = year
        this.startDate.month = month
        this.startDate.dayOfMonth = dayOfMonth
    }

    private fun saveStartTime(hourOfDay: Int, minute: Int) {
        this.startDate.hourOfDay = hourOfDay
        this.startDate.minute = minute
    }

    private fun saveEndDay(year: Int, month: Int, dayOfMonth: Int) {
        this.endDate.year = year
        this.endDate.month = month
        this.endDate.dayOfMonth = dayOfMonth
    }

    private fun saveEndTime(hourOfDay: Int, minute: Int) {
        this.endDate.hourOfDay = hourOfDay
        this.endDate.minute = minute
    }

    interface View : BaseDaggerPresenter.View
}
