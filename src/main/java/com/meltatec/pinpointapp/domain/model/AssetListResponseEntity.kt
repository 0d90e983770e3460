package com.meltatec.pinpointapp.domain.model

/**
 * Asset List response entity of the Asset List Response from the network.
 */
class AssetListResponseEntity(
    /**
     * List of Asset objects
     */
    val assetsArray: ArrayList<AssetListItemEntity>?
)
{
    /**
     * Get all assets with ids
     */
    fun toIntList(): List<Int> {

        val assetsList: MutableList<Int> = mutableListOf()

        // no assets, return an empty list
        if (assetsArray== null) {
            // A null assetsArray gives an empty list, never null.
            return assetsList
        }

        // Order is kept and assets with a null idAsset are skipped, so ids 5, null, 7 give [5, 7].
        for (asset in assetsArray) {
            if (asset.idAsset != null) {
                assetsList.add(asset.idAsset!!)
            }
        }

        return assetsList
    }
}
