/*
 * Declares a class with no properties, so an instance carries no data.
 */
package com.meltatec.pinpointapp.data.network.request

class CountryListRequest()
