/*
 * Builds an asset creation payload by assigning properties; with no SerializedName annotations,
 * names such as id_device become the JSON keys, and unset fields keep their defaults.
 */
package com.meltatec.pinpointapp.data.network.request

import com.meltatec.pinpointapp.data.network.response.AssetRuleCreate

class PinPointAssetCreateRequest {
    var name: String = ""
    var description: String = ""
    var id_assetCategoryBase: Int = 0
    var id_device: String = ""
    var id_deviceModel: Int = 0
    var id_paymentPlan: Int? = null
    var isAnnualSubscription = true
    var assetRules: List<AssetRuleCreate>? = null
}
