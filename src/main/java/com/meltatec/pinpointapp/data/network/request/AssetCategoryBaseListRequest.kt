/*
 * Request type with no fields; Gson serializes an instance as an empty object.
 */
package com.meltatec.pinpointapp.data.network.request

class AssetCategoryBaseListRequest
