/*
 * Holds non-null merchantkey and apikey strings, both reassignable after construction.
 */
package com.meltatec.pinpointapp.data.network.request

class CpTellerCredentials(
    var merchantkey: String,
    var apikey: String
)
