/*
 * Request with no fields, used to list billing payment plans.
 */
package com.meltatec.pinpointapp.data.network.request

class BillingPaymentPlanListRequest()
