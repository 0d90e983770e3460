/*
 * Callback contract through which a host hears about history range choices and dismissal.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item

interface ItemDelegate {

    fun onHistorySelected(startDate: String?, endDate: String?, startTime: String? = null, endTime: String? = null)

    fun onHistoryClosed()

    fun onHistoryCustomTimeRangeSelected()
}
