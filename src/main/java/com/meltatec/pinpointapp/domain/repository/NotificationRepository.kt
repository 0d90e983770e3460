/*
 * Declares the connection lifecycle a notification backend must offer: log in, disconnect,
 * reconnect.
 */
package com.meltatec.pinpointapp.domain.repository

interface NotificationRepository {

    fun login()

    fun disconnect()

    fun reconnect()
}
