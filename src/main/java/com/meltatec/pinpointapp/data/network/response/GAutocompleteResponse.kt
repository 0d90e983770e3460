/*
 * Wraps the predictions array from an autocomplete reply as a non-null list.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GAutocompleteResponse (
    @SerializedName("predictions")
    val predictions : List<GAutocompletePredictionResponse>,
)
