/*
 * Holds the JSON body of a company profile update, and Gson writes each property under the key in
 * its SerializedName annotation rather than under its Kotlin name. Callers pass the company id to
 * the constructor, then assign the mutable fields such as name, email, address lines, city and the
 * country and state ids. The remaining properties are val with null initial values, so Kotlin code
 * cannot give them any other value after construction.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.response.ModuleArray

/**
 * idCompany is the only required value and is typed as a String, whereas the country and state ids
 * below are Int.
 */
class CompanyProfileUpdateRequest(
    @SerializedName("id_company") val idCompany: String,
) {
    @SerializedName("companyName")
    var companyName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("timezone")
    val timezone: String? = null

    @SerializedName("website")
    val website: String? = null

    @SerializedName("address1")
    var address1: String? = null

    @SerializedName("address2")
    var address2: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null

    @SerializedName("stateFull")
    var stateFull: String? = null

    @SerializedName("otherState")
    var otherState: String? = null

    @SerializedName("city")
    var city: String? = null

    /**
     * Sent under the key id_country and paired with idState below; both stay null until assigned.
     */
    @SerializedName("id_country")
    var idCountry: Int? = null

    @SerializedName("id_state")
    var idState: Int? = null

    @SerializedName("emailContact")
    val emailContact: String? = null

    @SerializedName("nameContact")
    val nameContact: String? = null

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null

    @SerializedName("id_dashboardLayout")
    val idDashboardLayout: Int? = null

    @SerializedName("id_parent")
    val idParent: Int? = null

    @SerializedName("defaultAssetMode")
    val defaultAssetMode: Int? = null

    @SerializedName("id_currency")
    val idCurrency: Int? = null

    @SerializedName("defaultMapType")
    val defaultMapType: String? = null

    @SerializedName("assetMapType")
    val assetMapType: String? = null

    /**
     * Nests a CpTellerCredentials object, so its merchantkey and apikey fields appear as an inner
     * JSON object.
     */
    @SerializedName("cpTellerCredentials")
    val cpTellerCredentials: CpTellerCredentials? = null

    @SerializedName("privateFlag")
    val privateFlag: Int? = null

    @SerializedName("active")
    val active: Int? = null

    @SerializedName("meltatecCompany")
    val meltatecCompany: Int? = null

    @SerializedName("cartPath")
    val cartPath: Int? = null

    @SerializedName("taxrate")
    val taxrate: Double? = null

    @SerializedName("restoreInterval")
    val restoreInterval: Int? = null

    @SerializedName("starterReceipt")
    val starterReceipt: Int? = null

    @SerializedName("daylightSavings")
    val daylightSavings: Int? = null

    /**
     * Reuses the ModuleArray type from the response package, so each element's layout follows that
     * class.
     */
    @SerializedName("moduleArray")
    val moduleArray: List<ModuleArray>? = null

    @SerializedName("batteryLevelAlertThreshold")
    val batteryLevelAlertThreshold: Int? = null

    /**
     * Coordinates are Double here, while the Point request type carries lat and lng as strings.
     */
    @SerializedName("locationLatitude")
    val locationLatitude: Double? = null

    @SerializedName("locationLongitude")
    val locationLongitude: Double? = null

    @SerializedName("fleetLockdownStartTime")
    val fleetLockdownStartTime: String? = null

    @SerializedName("fleetLockdownEndTime")
    val fleetLockdownEndTime: String? = null

    @SerializedName("mobileOrderingPhone")
    val mobileOrderingPhone: String? = null

    @SerializedName("trackingAccessFlag")
    val trackingAccessFlag: Int? = null

    @SerializedName("trackingAccessUsername")
    val trackingAccessUsername: String? = null

    @SerializedName("trackingAccessPassword")
    val trackingAccessPassword: String? = null
}
