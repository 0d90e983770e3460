package com.meltatec.pinpointapp.data.exception

/**
 * value is the existing user's name or email from the server's error details; null when the reply
 * carried none.
 */
class UserExistsApiException(val value: String?) : Exception()
