/*
 * Declares a class with no properties, so instances carry no data.
 */
package com.meltatec.pinpointapp.data.network.request

class DeviceModelListByClientRequest
