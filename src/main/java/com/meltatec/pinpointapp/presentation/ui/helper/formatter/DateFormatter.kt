/*
 * Converts between the server's compact date-time strings (yyMMddHHmmss and related patterns) and
 * display text, epoch values and server-format strings, all through static companion functions.
 * Server strings are read in one of three zones: the company zone built by createTimezone from the
 * offset and daylight hours in local storage, UTC, or the device default zone. Most display text
 * is then rendered in the device zone by Android's DateFormat. Every call builds its own
 * SimpleDateFormat, so no formatter state is shared between calls; the only shared inputs are the
 * mutable TIMEZONE prefix and the stored offset, which is reread on every call.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.formatter

import android.text.format.DateFormat
import android.util.Log
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.presentation.ui.model.DateFromPicker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Inclusive index range of the HHmm digits inside a yyMMddHHmmss string, which
 * formatForSubscription replaces with zeros.
 */
private const val SERVER_TIME_START_INDEX = 6
private const val SERVER_TIME_END_INDEX = 9

class DateFormatter {

    companion object {

        private const val TEMPLATE_DATE_PAYMENT = "MMMM, dd"
        private const val TEMPLATE_SERVER_TIME = "HHmmss"
        private const val TEMPLATE_SERVER_DATE = "yyMMdd"

        private const val TEMPLATE_DEF = "MMM dd, hh:mm a"
        private const val TEMPLATE_MAP_INFO_WINDOW = "hh:mm a MM/dd"
        private const val TEMPLATE_AUTH = "yyMMddHHmmssZZZZ"
        private const val TEMPLATE_MAP_INP = "yyMMddHHmmss"
        private const val TEMPLATE_MAP_OUT = " MMM dd, yyyy - hh:mm a"
        private const val TEMPLATE_SUBSCRIPTION = "MMM dd, yyyy"

        private const val TEMPLATE_DATE_FROM_DATEPICKER = "yyyyMMddHHmmss"
        private const val TEMPLATE_TIME_AM = "h:mm a"

        /**
         * Fixed millisecond spans used by getPreviousDate; they ignore calendar rules, so a span
         * crossing a daylight-saving change is still exactly that many milliseconds.
         */
        private const val TIMESTAMP_HOUR = 60L * 60L * 1000 //hour
        private const val TIMESTAMP_HALF_A_DAY = 12L * 60L * 60L * 1000 //12 hours
        private const val TIMESTAMP_DAY = 24L * 60L * 60L * 1000 //24 hour

        /**
         * Prefix of every company zone id; createTimezone returns it alone when the offset or
         * daylight hours are missing, and because it is a public var, changing it alters every
         * later conversion.
         */
        var TIMEZONE: String = "GMT"

        /**
         * Method to format date to string
         *
         * @return xxx 00th, time AM/PM
         */
        fun format(dateFromPicker: DateFromPicker): CharSequence {
            // The deprecated Date constructor reads year as an offset from 1900 and month from 0,
            // in the device zone; the day replacement turns "Mar 03," into "Mar 03rd," because
            // "3," matches inside "03,".
            return DateFormat.format(
                TEMPLATE_DEF,
                Date(
                    dateFromPicker.year,
                    dateFromPicker.month,
                    dateFromPicker.dayOfMonth,
                    dateFromPicker.hourOfDay,
                    dateFromPicker.minute
                )
            ).toString()
                .replace(
                    "${dateFromPicker.dayOfMonth},",
                    "${dateFromPicker.dayOfMonth}" + getDayOfMonthSuffix(dateFromPicker.dayOfMonth) + ","
                )
                .replace("pm", "PM")
                .replace("am", "AM")
        }

        fun formatForAuth(date: Date): String {
            // Uses the device zone and locale; in SimpleDateFormat, Z letters give an RFC 822
            // offset such as +0300 whatever their count.
            return SimpleDateFormat(TEMPLATE_AUTH)
                .format(date)
        }

        fun getDateFromServerString(date: String): Date {
            val simpleDateFormat =
                SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault())
            // Reads the string in the device zone, unlike the company-zone parsers below;
            // malformed input throws ParseException.
            return simpleDateFormat
                .parse(date)
        }

        /**
         * Method to format date to string
         *
         * @return  MMM dd, yyyy - hh:mm AM/PM
         */
        @Throws(ParseException::class)
        fun formatForMap(datetime: String?): CharSequence {
            val sdf = SimpleDateFormat(TEMPLATE_MAP_INP)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // The server string is read as UTC; the company-zone and default-zone settings that
            // follow only affect the debug log, because the result comes from DateFormat.format,
            // which renders in the device zone.
            val dateWithData = sdf.parse(datetime)
            sdf.timeZone = TimeZone.getTimeZone(createTimezone())
            Log.d("pppMap", sdf.format(dateWithData))
            sdf.timeZone = TimeZone.getDefault()
            return DateFormat.format(
                TEMPLATE_MAP_OUT,
                dateWithData
            )
                .toString()
                .replace("pm", "PM")
                .replace("am", "AM")
        }

        fun getDateInCompanyTimezone(dateString: String): String {
            Log.d("ppp1", dateString)
            // Reinterprets a device-local wall time as company wall time: with the device at
            // GMT+02:00 and the company at GMT-04:00, a time part of 120000 comes back as 060000.
            val sdf = SimpleDateFormat(TEMPLATE_DATE_FROM_DATEPICKER)
            sdf.timeZone = TimeZone.getDefault()
            val date = sdf.parse(dateString)
            sdf.timeZone = TimeZone.getTimeZone(createTimezone())
            Log.d("ppp2", sdf.format(date))
            return sdf.format(date)
        }

        fun formatForHistory(datetime: String?): CharSequence {
            // The server string is company wall time; resetting the zone afterwards does not
            // change the parsed instant, which the Date overload then shows in device time.
            val dateWithData = SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault()).let {
                it.timeZone = TimeZone.getTimeZone(createTimezone())
                val parsed = it.parse(datetime)
                it.timeZone = TimeZone.getDefault()
                parsed
            }
            return formatForHistory(dateWithData)
        }

        /**
         * Method to format date to string
         *
         * @return MMM dd(st/nd/rd/th), hh:mm AM/PM
         */
        fun formatForHistory(date: Date): CharSequence {
            // "dd" is zero-padded, so the day 3 gives "03", which toInt turns into 3 and the
            // suffix "rd".
            var dayOfMonth = DateFormat.format("dd", date).toString()
            return DateFormat.format(
                TEMPLATE_DEF,
                date
            )
                .toString()
                .replace("$dayOfMonth,", "$dayOfMonth${getDayOfMonthSuffix(dayOfMonth.toInt())},")
                .replace("pm", "PM")
                .replace("am", "AM")
        }

        fun formatToTimestamp(datetime: String): Long {
            // Returns epoch milliseconds for a server string read as company wall time.
            val dateWithData = SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault()).let {
                it.timeZone = TimeZone.getTimeZone(createTimezone())
                it.parse(datetime)
            }
            return dateWithData.time
        }

        /**
         * Formats the date part only; hours and minutes of the input are zeroed before parsing.
         */
        fun formatForSubscription(datetime: String?): CharSequence {

            val dateWithData = SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault()).let {
                it.timeZone = TimeZone.getTimeZone(createTimezone())
                // A null input stays null; a string shorter than 10 characters makes substring
                // throw, and one of exactly 10 ends right after the zeroed minutes.
                val datetimeFormatted =
                    datetime?.let { it1 -> StringBuilder().append(it1.substring(0, SERVER_TIME_START_INDEX)).append("0000").append(datetime.substring(SERVER_TIME_END_INDEX + 1)).toString() }
                val parsed = it.parse(datetimeFormatted)
                // The date is the company's: it is written in the company zone too.
                it.applyPattern(TEMPLATE_SUBSCRIPTION)
                it.format(parsed)
            }
            return dateWithData
        }

        fun formatForBillingHistory(datetime: String?): CharSequence {
            // Same company-zone parse as formatForHistory, but shown in device time with the
            // date-only pattern, unlike formatForSubscription, which stays in the company zone.
            val dateWithData = SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault()).let {
            it.timeZone = TimeZone.getTimeZone(createTimezone())
            val parsed = it.parse(datetime)
            it.timeZone = TimeZone.getDefault()
            parsed
        }
            return DateFormat.format(TEMPLATE_SUBSCRIPTION, dateWithData)
        }

        fun getDateInServerFormat(date: Date?): String {
            return SimpleDateFormat(
                TEMPLATE_SERVER_DATE,
                Locale.getDefault()
            ).let {
                // Writes the instant as the company's calendar date, so it can differ from the
                // device's date near midnight.
                it.timeZone = TimeZone.getTimeZone(createTimezone())
                it.format(date)
            }
        }

        fun getTimeInServerFormat(time: Date?): String {
            return SimpleDateFormat(
                TEMPLATE_SERVER_TIME,
                Locale.getDefault()
            ).let {
                it.timeZone = TimeZone.getTimeZone(createTimezone())
                it.format(time)
            }
        }

        fun strToDateTime(datetimeString: String): Date {
            // Parses in the device zone, the same as getDateFromServerString.
            return SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault())
                .parse(datetimeString)
        }

        fun utcStrToDateTime(datetimeString: String): Date {
            return SimpleDateFormat(TEMPLATE_MAP_INP, Locale.getDefault()).run {
                // Used by formatForMapInfoWindow for strings the server sends in UTC.
                timeZone = TimeZone.getTimeZone("UTC")
                parse(datetimeString)
            }
        }

        fun getCurrentDate(): Date {
            return Date()
        }

        fun getHourAgoDate(date: Date?): Date? {
            return getPreviousDate(date, TIMESTAMP_HOUR)
        }

        fun getHalfADayAgoDate(date: Date?): Date? {
            return getPreviousDate(date, TIMESTAMP_HALF_A_DAY)
        }

        fun getDayAgoDate(date: Date?): Date? {
            return getPreviousDate(date, TIMESTAMP_DAY)
        }

        fun getTimeFromTimestamp(timestamp: Long?): String {
            if (timestamp != null) {
                // The input is in seconds, so it is scaled to milliseconds; a null timestamp
                // yields an empty string.
                val date = Date(timestamp * 1000L)
                val sdf = SimpleDateFormat(TEMPLATE_TIME_AM)
                sdf.timeZone = TimeZone.getDefault()
                val formattedDate = sdf.format(date)
                return formattedDate.replace("pm", "PM")
                    .replace("am", "AM")
            }

            return ""
        }

        fun getPaymentDate(timestamp: Int?): String {
            val simpleDateFormat = SimpleDateFormat(TEMPLATE_DATE_PAYMENT)
            val currentTime = System.currentTimeMillis()

            return if (timestamp != null) {
                // The argument counts days ahead of now: 3 adds 259,200,000 ms, and multiplying by
                // the Long constant keeps the product from overflowing Int.
                val date = Date(currentTime + (timestamp * TIMESTAMP_DAY))
                simpleDateFormat.format(date)
            } else
                simpleDateFormat.format(Date(currentTime))
        }

        /**
         * Builds a time zone id such as "GMT+03:00" from the stored offset, shifted by the stored daylight savings hours.
         */
        private fun createTimezone(): String {
            // Both values are reread from storage on each call, so a new stored offset applies to
            // the next conversion.
            val tz = App.appComponent.localStorage().timezoneOffset()
            val ds = App.appComponent.localStorage().daylightSavings()

            if (tz != null && ds != null) {
                // The first three characters are the sign and hours, and the last two are minutes.
                // For example, "-0500" with 1 daylight hour gives "GMT-04:00", "+0200" gives "GMT+03:00".
                val daylightSavingsTimeZone = tz.subSequence(0, 3).toString().toInt() + ds
                val afterGreenwich = tz.subSequence(tz.length - 2, tz.length)

                // Locale.US keeps ASCII digits so TimeZone.getTimeZone can parse the id; %+03d
                // writes 3 as "+03" and -4 as "-04".
                val tzFinished = String.format(Locale.US, "%+03d:%s", daylightSavingsTimeZone, afterGreenwich)
                Log.d("1111", "$TIMEZONE$tzFinished")

                return "$TIMEZONE$tzFinished"
            }
            return TIMEZONE
        }

        private fun getPreviousDate(date: Date?, timestampDiffer: Long): Date? {
            if (date == null) {
                return null
            }
            // A null date gives null instead of a shifted date.
            return Date(date.time - timestampDiffer)
        }

        /**
         * Returns the given day of month's ordinal suffix (st, rd, th, etc.).
         */
        private fun getDayOfMonthSuffix(dayOfMonth: Int): String {
            // 11 to 13 take "th" despite their last digit; otherwise 21 gives "st", 22 "nd", 23
            // "rd".
            return if (dayOfMonth in 11..13) {
                "th"
            } else {
                when (dayOfMonth % 10) {
                    1 -> "st"
                    2 -> "nd"
                    3 -> "rd"
                    else -> "th"
                }
            }
        }

        fun formatForMapInfoWindow(timestamp: String?): String? {
            return if (timestamp != null) {
                // Parses the string as UTC and shows it in device time with the default locale; a
                // null input yields null.
                SimpleDateFormat(TEMPLATE_MAP_INFO_WINDOW).format(
                    utcStrToDateTime(
                        timestamp
                    )
                )
            } else {
                null
            }
        }
    }
}
