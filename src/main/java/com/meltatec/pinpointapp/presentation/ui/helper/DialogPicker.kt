/*
 * Builds date and time picker dialogs that share one Calendar and pass the picked values to an
 * optional listener. The date dialog may first move the calendar to a given time. The time dialog
 * reads the same calendar, so it shows whatever the last date call set.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.TimePicker

import com.meltatec.pinpointapp.R

import java.util.Calendar

class DialogPicker(
    private val context: Context?,
    private val onDialogPickerListener: OnDialogPickerListener?
) {

    /**
     * Created at construction, so with no datetime the pickers open at the moment this object was
     * built.
     */
    private val calendar = Calendar.getInstance()

    fun createDatePickerDialog(datetime: Long?): DatePickerDialog {
        if (datetime != null) {
            calendar.timeInMillis = datetime
        }

        val dateListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                onDialogPickerListener?.onDateSelected(year, month, day)
            }
        }

        // Throws if context is null. The month is Calendar's zero-based value, and the listener
        // receives it in that same form.
        return DatePickerDialog(
            context!!,
            R.style.DatePickerStyle,
            dateListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE)
        )
    }

    fun createTimePickerDialog(): TimePickerDialog {
        val timeListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                onDialogPickerListener?.onTimeSelected(hourOfDay, minute)
            }
        }

        // false selects a 12-hour clock.
        return TimePickerDialog(
            context!!,
            R.style.DatePickerStyle,
            timeListener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
    }
}
