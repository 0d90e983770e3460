/*
 * Extends Exception with no message or state; only its type carries meaning.
 */
package com.meltatec.pinpointapp.data.exception

class InsufficientActionException : Exception()
