/*
 * Declares a class with no properties or constructor arguments, so it holds no data.
 */
package com.meltatec.pinpointapp.data.network.request

class PinPointPaymentPlanListRequest
