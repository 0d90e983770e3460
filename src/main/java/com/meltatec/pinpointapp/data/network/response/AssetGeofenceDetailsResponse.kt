/*
 * Holds the full details of one asset geofence as Gson reads them from JSON: its shape, points,
 * optional circle extension, trigger setting and linked device models.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.request.Point
import com.meltatec.pinpointapp.domain.model.BaseModel

/**
 * Extends BaseModel directly with message and statusCode, so no domain conversion is defined here.
 * Only message, statusCode, active and circleExtension are nullable.
 */
data class AssetGeofenceDetailsResponse(
    @SerializedName("ErrorMessage")
    override val message: String?,
    @SerializedName("Status")
    override val statusCode: Int?,
    @SerializedName("active")
    val active: Int?,
    @SerializedName("circleExtension")
    val circleExtension: CircleExtension?,
    @SerializedName("deviceModels")
    val deviceModels: List<DeviceModel>,
    @SerializedName("enable")
    val enable: Int,
    @SerializedName("id_assetGeofence")
    val idAssetGeofence: Int,
    @SerializedName("id_assetMessage")
    val idAssetMessage: Int,
    @SerializedName("id_geofenceType")
    val idGeofenceType: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("points")
    val points: List<Point>,
    @SerializedName("shape")
    val shape: String,
    @SerializedName("triggerWithin")
    val triggerWithin: Int
) : BaseModel(
    message,
    statusCode
)
