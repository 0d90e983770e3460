package com.meltatec.pinpointapp.presentation.ui.flow.home

/**
 * 3000 ms is three seconds. The constant is private, so only this file can use it.
 */
private const val SHOW_ADD_ASSET_HINT_MILLISECONDS = 3000L
