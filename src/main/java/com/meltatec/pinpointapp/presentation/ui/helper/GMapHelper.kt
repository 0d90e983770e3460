package com.meltatec.pinpointapp.presentation.ui.helper

private const val ROUTE_TIME_INTERVAL_BETWEEN_ARROWS = 300000
private const val DEFAULT_ARROW_IMAGE_ANGLE = 180f
/**
 * Dash is four times the gap, so the line is mostly drawn.
 */
private const val DEFAULT_LINE_DASH = 40f
private const val DEFAULT_LINE_GAP = 10f
