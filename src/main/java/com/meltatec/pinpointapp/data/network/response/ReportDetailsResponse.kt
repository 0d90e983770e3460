/*
 * Holds one report record in the shape the JSON reader produces. Gson matches each SerializedName
 * key to a constructor property. Every property is nullable, so a missing key or a null key leaves
 * that field null. The companion object gives a blank instance with all fields null. Unlike the
 * Result responses in this package, this class does not implement BaseResponse and has no domain
 * conversion of its own.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equality is by reference and it has no copy or
 * componentN functions. Two reports with identical field values still compare as unequal.
 */
class ReportDetailsResponse(
    @SerializedName("assetName")
    val assetName: String?,

    @SerializedName("id_asset")
    val idAsset: Int?,

    @SerializedName("id_assetCategoryBase")
    val idAssetCategoryBase: Int?,

    @SerializedName("assetCategoryName")
    val assetCategoryName: String?,

    @SerializedName("id_device")
    val idDevice: String?,

    @SerializedName("timestamp")
    val timestamp: Long?,

    @SerializedName("batteryLevel")
    val batteryLevel: Double?,

    @SerializedName("batteryVoltage")
    val batteryVoltage: Double?,

    @SerializedName("alertCode")
    val alertCode: String?,

    @SerializedName("alertMessage")
    val alertMessage: String?,

    @SerializedName("assetGeofenceName")
    val assetGeofenceName: String?,

    @SerializedName("assetRuleName")
    val assetRuleName: String?,

    @SerializedName("gasLevel")
    val gasLevel: Int?,

    @SerializedName("odometer")
    val odometer: Int?,

    @SerializedName("firstName")
    val firstName: String?,

    @SerializedName("lastName")
    val lastName: String?,

    @SerializedName("ampHours")
    val ampHours: Int?,

    @SerializedName("ampHoursLevel")
    val ampHoursLevel: Double?,

    @SerializedName("matrixMode")
    val matrixMode: Int?,

    @SerializedName("matrixModeDesc")
    val matrixModeDesc: String?,

    @SerializedName("previousMatrixModeHour")
    val previousMatrixModeHour: Int?,

    @SerializedName("totalMiles")
    val totalMiles: Int?,

    @SerializedName("totalHours")
    val totalHours: Int?,

    @SerializedName("serialDeviceId")
    val serialDeviceId: String?,

    @SerializedName("serialDeviceFirmVer")
    val serialDeviceFirmVer: String?,

    @SerializedName("motorType")
    val motorType: String?,

    ) {

    companion object {

        /**
         * Returns a new instance on every call, with all 26 fields set to null. The result is a
         * non-null report whose every field reads as null.
         */
        fun getEmptyEntity(): ReportDetailsResponse {
            // Named arguments keep each null tied to its field even if the constructor order
            // changes. A new constructor parameter without a default will break compilation here
            // until it is added.
            return ReportDetailsResponse(
                assetName = null,
                idAsset = null,
                idAssetCategoryBase = null,
                assetCategoryName = null,
                idDevice = null,
                timestamp = null,
                batteryLevel = null,
                batteryVoltage = null,
                alertCode = null,
                alertMessage = null,
                assetGeofenceName = null,
                assetRuleName = null,
                gasLevel = null,
                odometer = null,
                firstName = null,
                lastName = null,
                ampHours = null,
                ampHoursLevel = null,
                matrixMode = null,
                matrixModeDesc = null,
                previousMatrixModeHour = null,
                totalMiles = null,
                totalHours = null,
                serialDeviceId = null,
                serialDeviceFirmVer = null,
                motorType = null,
            )
        }
    }
}
