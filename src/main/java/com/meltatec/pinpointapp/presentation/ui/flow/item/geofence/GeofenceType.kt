package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence

enum class GeofenceType(private val type: String) {
    CIRCLE("CIRCLE"),
    /**
     * SQUARE sends the same type string as POLYGON, so getType() cannot tell them apart.
     */
    SQUARE("POLYGON"),
    POLYGON("POLYGON");

    fun getType(): String = type
}
