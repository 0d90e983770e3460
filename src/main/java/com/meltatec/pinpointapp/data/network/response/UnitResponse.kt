/*
 * Network form of a unit option, converted to the domain Unit through transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.Unit

data class UnitResponse(
        @SerializedName("id_assetOptionUnit")
        val idAssetOptionUnit: Int?,

        @SerializedName("nameDisplay")
        val nameDisplay: String?
) : BaseResponse {
    /**
     * Returns the imported domain Unit, not Kotlin's Unit, passing both nullable fields unchanged.
     */
    override fun transformToDomain(): Unit {
        return Unit(idAssetOptionUnit, nameDisplay)
    }
}
