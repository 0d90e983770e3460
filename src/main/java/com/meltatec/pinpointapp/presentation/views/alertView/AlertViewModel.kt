/*
 * Plain holder of an alert's type and its day count, default 0.
 */
package com.meltatec.pinpointapp.presentation.views.alertView

class AlertViewModel(var type: AlertView.AlertType, var daysCount: Int = 0)
