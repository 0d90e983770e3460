/*
 * Top-level place details reply; its details sit under the result key.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GPlaceDetailsResponse(
    @SerializedName("result")
    val result: GPlaceDetailsResultResponse
)
