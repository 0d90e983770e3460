package com.meltatec.pinpointapp.domain.model

/**
 * Location response entity of an asset list
 */
class AssetLastLocationResponseEntity(
    /**
     * List of Asset objects
     */
    val assetLastLocationEntityList: List<AssetLastLocationEntity>?
)
