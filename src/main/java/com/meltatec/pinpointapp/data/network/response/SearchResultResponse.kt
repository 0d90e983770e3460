/*
 * Top-level search reply; Gson fills features from the JSON "features" array.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class SearchResultResponse(
    @SerializedName("features")
    val features: List<SearchFeatureResponse>
)
