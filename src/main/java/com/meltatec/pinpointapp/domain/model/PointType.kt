/*
 * Role tags for GeoPointDataModel points; TRANSITIONAL is that class's default.
 */
package com.meltatec.pinpointapp.domain.model

enum class PointType {
    START,
    TRANSITIONAL,
    FINISH,
    LOST_START,
    LOST_FINISH
}
