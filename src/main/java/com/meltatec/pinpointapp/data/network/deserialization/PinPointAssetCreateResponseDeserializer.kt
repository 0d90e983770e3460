/*
 * Builds a PinPointAssetCreateResponse from a Gson JSON tree. It first reads ErrorMessage, Status
 * and id_asset as nullable values. It then fills exactly one of the two error-detail fields,
 * depending on whether ErrorDetails is a JSON array.
 */
package com.meltatec.pinpointapp.data.network.deserialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.meltatec.pinpointapp.data.network.response.ErrorDetailsResponse
import com.meltatec.pinpointapp.data.network.response.PinPointAssetCreateResponse
import java.lang.reflect.Type

class PinPointAssetCreateResponseDeserializer : JsonDeserializer<PinPointAssetCreateResponse> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PinPointAssetCreateResponse {
        // A null json leaves jsonObject null, and the ErrorDetails check below then throws a
        // NullPointerException.
        val jsonObject = json?.asJsonObject
        // A key that is missing or holds JSON null becomes Kotlin null instead of reaching
        // asString or asInt.
        val errorMessage = jsonObject?.get("ErrorMessage")?.takeUnless { it.isJsonNull }?.asString
        val status = jsonObject?.get("Status")?.takeUnless { it.isJsonNull }?.asInt
        val id = jsonObject?.get("id_asset")?.takeUnless { it.isJsonNull }?.asInt
        // Created with no error details; exactly one branch below then sets either
        // errorDetailsArray or errorDetailsObject.
        var pinPointAssetCreateResponse: PinPointAssetCreateResponse = PinPointAssetCreateResponse(
            errorMessage,
            status,
            id,
            null,
            null
        )
        // ErrorDetails comes either as an array of strings or as an object
        if (jsonObject!!.has("ErrorDetails") && jsonObject!!.get("ErrorDetails").isJsonArray) {

            // Each array entry is read with asString, so ["a","b"] becomes a two-element list,
            // while an object entry inside the array would throw.
            pinPointAssetCreateResponse.errorDetailsArray = arrayListOf()
            jsonObject!!.get("ErrorDetails").asJsonArray.forEach {
                pinPointAssetCreateResponse.errorDetailsArray?.add(it.asString)
            }

        } else {
            // This branch also runs when ErrorDetails is absent or null, not only when it is an object.
            pinPointAssetCreateResponse.errorDetailsObject =
                context?.deserialize(jsonObject.get("ErrorDetails"), ErrorDetailsResponse::class.java)
        }
        return pinPointAssetCreateResponse
    }
}
