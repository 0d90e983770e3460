/*
 * Describes one state within a country as returned in a state list; all four fields are nullable.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Constructor properties map the snake_case and camelCase JSON keys onto Kotlin names.
 */
class State(@SerializedName("id_country")
            val countryId: Int?,

            @SerializedName("id_state")
            val stateId: Int?,

            @SerializedName("stateFull")
            val stateName: String?,

            @SerializedName("stateShort")
            val stateShortName: String?)
