package com.meltatec.pinpointapp.presentation.ui.helper.formatter

/**
 * Positions 6 to 9 of a yyMMddHHmmss string hold the HHmm digits.
 */
private const val SERVER_TIME_START_INDEX = 6
private const val SERVER_TIME_END_INDEX = 9
