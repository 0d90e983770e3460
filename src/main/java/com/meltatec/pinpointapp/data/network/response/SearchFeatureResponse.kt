/*
 * Holds one feature from a search result, parsed by Gson: a type string, nested properties and
 * geometry, and bbox doubles.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class SearchFeatureResponse(
	@SerializedName("type")
	val type: String,
	@SerializedName("properties")
	val properties: SearchFeaturePropertiesResponse,
	@SerializedName("bbox")
	val bbox: List<Double>,
	@SerializedName("geometry")
	val geometry: SearchFeatureGeometryResponse

)
