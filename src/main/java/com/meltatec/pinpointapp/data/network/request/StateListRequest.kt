/*
 * Sends one required country id, serialized under the id_country key.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName

class StateListRequest(
    @SerializedName("id_country") val countryId: Int
)
