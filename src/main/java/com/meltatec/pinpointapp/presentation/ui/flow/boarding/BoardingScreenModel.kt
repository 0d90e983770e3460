/*
 * Pairs each of four boarding screens with a layout resource ID, declared in the order WELCOME,
 * CAN_TRACK, GET_STARTED, AFFORDABLE.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding

import androidx.annotation.LayoutRes
import com.meltatec.pinpointapp.R

enum class BoardingScreenModel(@LayoutRes val layoutResId: Int) {
    WELCOME(R.layout.fragment_welcome),
    CAN_TRACK(R.layout.fragment_can_track),
    GET_STARTED(R.layout.fragment_get_started),
    AFFORDABLE(R.layout.fragment_affordable)

}
