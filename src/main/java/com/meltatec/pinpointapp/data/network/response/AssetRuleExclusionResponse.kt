/*
 * Gson binds one excluded asset rule's id, name, type id, threshold and enable flag.
 * transformToDomain passes all five unchanged, in declaration order, to AssetRuleExclusion.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.AssetRuleExclusion

data class AssetRuleExclusionResponse (

    @SerializedName("id_assetRule")
    val idAssetRule: Int?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("id_assetRuleType")
    val idAssetRuleType: Int?,

    @SerializedName("threshold")
    val threshold: Int?,

    @SerializedName("enable")
    val enable: Int?
) : BaseResponse {
    /**
     * Arguments are positional, so reordering the Int fields would swap their values without a
     * compile error.
     */
    override fun transformToDomain(): AssetRuleExclusion =
        AssetRuleExclusion(
            idAssetRule,
            name,
            idAssetRuleType,
            threshold,
            enable
        )
}
