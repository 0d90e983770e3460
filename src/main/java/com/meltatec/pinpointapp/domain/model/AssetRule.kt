/*
 * Holds one asset rule's id, name, rule type id, threshold and enable value, and any of them may
 * be null.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetRule(
    val idAssetRule: Int?,
    val name: String?,
    val idAssetRuleType: Int?,
    val threshold: Int?,
    val enable: Int?
)
