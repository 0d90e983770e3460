/*
 * Holds a search feature's properties, all declared as non-null Strings. Gson's String adapter
 * also accepts JSON numbers and stores their text, so numeric-looking keys such as place_rank and
 * importance still fill these fields.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class SearchFeaturePropertiesResponse(
    @SerializedName("place_id")
    val placeId: String,
    @SerializedName("osm_type")
    val osmType: String,
    @SerializedName("osm_id")
    val osmId: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("place_rank")
    val placeRank: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("importance")
    val importance: String,
)
