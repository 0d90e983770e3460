/*
 * Callbacks a view exposes for request outcome and progress display.
 */
package com.meltatec.pinpointapp.presentation.ui.base

interface BaseView {

    fun onRequestSuccess()

    fun onRequestError(errorCode: Int, message: String? = null)

    fun showProgress()

    fun hideProgress()

}
