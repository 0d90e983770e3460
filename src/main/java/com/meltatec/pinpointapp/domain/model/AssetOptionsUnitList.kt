/*
 * Carries a response's message and status code, which it hands to BaseModel, plus a nullable list
 * of asset option units.
 */
package com.meltatec.pinpointapp.domain.model

data class AssetOptionsUnitList(
    override val message: String?,
    override val statusCode: Int?,
    val assetOptionUnit: List<AssetOptionUnit>?
): BaseModel(message, statusCode)
