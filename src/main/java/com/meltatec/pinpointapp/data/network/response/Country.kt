/*
 * Carries one country entry read by Gson. Each nullable property maps a server key, such as
 * countryFull, onto a readable name.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

class Country(
    @SerializedName("countryFull")
    val countryName: String?,
    @SerializedName("countryShort")
    val countryNameShort: String?,
    @SerializedName("id_continent")
    val continentId: String?,
    @SerializedName("id_country")
    val countryId: Int?

)
