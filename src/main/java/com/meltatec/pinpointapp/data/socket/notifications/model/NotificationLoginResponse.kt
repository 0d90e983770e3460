/*
 * Holds the status code of a login reply; sts defaults to zero.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

class NotificationLoginResponse(val sts: Int = 0) {

}
