/*
 * Callback pair that receives a picked time of day and a picked calendar date.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

interface OnDialogPickerListener {

    fun onTimeSelected(hourOfDay: Int, minute: Int)

    fun onDateSelected(year: Int, month: Int, dayOfMonth: Int)
}
