package com.meltatec.pinpointapp.domain.model

/**
 * Asset locations list mapped response entity of an asset list
 */
class AssetLocationDetailsResponseEntity(
    /**
     * List of Asset objects with location object list
     */
    val assetLocationDetailsEntityList: List<AssetLocationDetailsEntity>?
)
