/*
 * Gson model of the asset-creation reply, turned into PinPointAssetCreateModel. Error details may
 * arrive as an object, a list of strings, or both.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.PinPointAssetCreateModel

data class PinPointAssetCreateResponse(
	@SerializedName("ErrorMessage")
	val ErrorMessage: String?,

	@SerializedName("Status")
	val Status: Int?,

	@SerializedName("id_asset")
	val idAsset: Int?,

	var errorDetailsObject: ErrorDetailsResponse?,

	var errorDetailsArray: MutableList<String>? = mutableListOf(),
): BaseResponse {
	/**
	 * The nested error object is converted only when present. The string list is handed over as
	 * is.
	 */
	override fun transformToDomain(): PinPointAssetCreateModel {
		return PinPointAssetCreateModel(
			ErrorMessage, Status, idAsset,
			errorDetailsObject?.transformToDomain(),
			errorDetailsArray
		)
	}
}
