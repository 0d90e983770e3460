package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence

enum class GeofenceType(val type: String) {
    CIRCLE("CIRCLE"),
    /**
     * SQUARE sends the same type string as POLYGON, so type cannot tell them apart.
     */
    SQUARE("POLYGON"),
    POLYGON("POLYGON");
}
