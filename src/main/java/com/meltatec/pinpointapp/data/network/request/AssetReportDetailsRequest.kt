/*
 * Report request body. companyCode is copied from the constructor argument and is read-only. The
 * report id, type, assets and date range start null and are set by callers afterwards.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class AssetReportDetailsRequest(
    companyCode: String?
) {
    @SerializedName("companyCode")
    val companyCode: String? = companyCode
    @SerializedName("id_assetReport")
    var idAssetReport: Int? = null
    @SerializedName("id_assetReportType")
    var idAssetReportType: Int? = null
    /**
     * Declared as java.util.ArrayList rather than List, so callers must assign that concrete list
     * type.
     */
    @SerializedName("assets")
    var assets: ArrayList<Int>? = null
    @SerializedName("dateStart")
    var dateStart: String? = null
    @SerializedName("dateEnd")
    var dateEnd: String? = null

}
