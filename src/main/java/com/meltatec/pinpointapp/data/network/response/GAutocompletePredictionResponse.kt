/*
 * Holds one autocomplete prediction: its description text, an id and the place_id, each nullable.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class GAutocompletePredictionResponse(
    @SerializedName("description")
    val description : String?,
    @SerializedName("id")
    val id : String?,
    @SerializedName("place_id")
    val placeId : String?,
)
