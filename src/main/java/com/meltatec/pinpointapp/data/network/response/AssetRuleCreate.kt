/*
 * Holds one asset rule's type id, threshold, enable and trigger as nullable Ints. Gson binds each
 * field to the JSON key in its annotation.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

data class AssetRuleCreate (

    @SerializedName("id_assetRuleType")
    val idAssetRuleType: Int?,

    @SerializedName("threshold")
    val threshold: Int?,

    @SerializedName("enable")
    val enable: Int?,

    @SerializedName("trigger")
    val trigger: Int?
) : BaseResponse {
    override fun transformToDomain(): Any {
        TODO("not implemented")
    }
}
