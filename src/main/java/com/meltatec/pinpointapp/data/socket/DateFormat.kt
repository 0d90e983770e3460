package com.meltatec.pinpointapp.data.socket

/**
 * Date patterns of the notification messages. The long pattern is the short one followed by a
 * space and a time of day.
 */
@Suppress("EnumEntryName")
enum class DateFormat(val value: String) {
    notificationShortDate("yyyy-MM-dd"),
    notificationLongDate("yyyy-MM-dd HH:mm:ss")
}
