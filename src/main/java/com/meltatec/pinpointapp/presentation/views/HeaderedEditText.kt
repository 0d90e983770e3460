package com.meltatec.pinpointapp.presentation.views

/**
 * Private at top level, so only this file can see it.
 */
private const val MAX_POSSIBLE_LENGTH = 40
