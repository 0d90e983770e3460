/*
 * Has the same nullable fields as AssetRule but is a separate data class, so instances of the two
 * types never compare equal.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRuleExclusion(
    val idAssetRule: Int?,
    val name: String?,
    val idAssetRuleType: Int?,
    val threshold: Int?,
    val enable: Int?
)
