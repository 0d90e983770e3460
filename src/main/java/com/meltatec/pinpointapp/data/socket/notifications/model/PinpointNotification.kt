/*
 * Builds a Date from a time of day by prefixing today's GMT date, then parsing the joined text
 * with the long notification pattern.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

import com.meltatec.pinpointapp.data.socket.DateFormat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

fun initWithTimeOnly(dayTime: String, mes: String): Date {
    val myTimeZone = TimeZone.getTimeZone("GMT")
    val sdf2 =
        SimpleDateFormat(DateFormat.notificationShortDate.value)
    sdf2.timeZone = myTimeZone
    // Both formatters use GMT, so near midnight this date can differ from the local one.
    var dateString = sdf2.format(Date())
    dateString += " " + dayTime //date string form in the new day

    val sdf = SimpleDateFormat(DateFormat.notificationLongDate.value)
    sdf.timeZone = myTimeZone //set timezone for input date
    // Throws ParseException if the joined text does not fit notificationLongDate.
    return sdf.parse(dateString)
}
