/*
 * Has an empty primary constructor and no properties, so it holds no data.
 */
package com.meltatec.pinpointapp.data.network.request

class LogoutRequest()
