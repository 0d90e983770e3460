/*
 * Gson model of the asset-update reply, carrying only an error message and a status.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.PinPointAssetUpdate

data class PinPointAssetUpdateResponse(
	@SerializedName("ErrorMessage")
	val ErrorMessage: String?,

	@SerializedName("Status")
	val Status: Int?,
): BaseResponse {
	/**
	 * Both nullable fields go straight into PinPointAssetUpdate with no checks or defaults.
	 */
	override fun transformToDomain(): PinPointAssetUpdate {
		return PinPointAssetUpdate(ErrorMessage, Status)
	}
}
