/*
 * Callbacks a dialog host implements for button presses and for chosen speed or time limits.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog

interface DialogListener {

  fun onSubmitPressed()

  fun onCancelPressed()

  fun onClosePressed()

  fun onSpeedLimitChoosed(speed: Int)

  fun onTimeLimitChoosed(time: Int)
}
