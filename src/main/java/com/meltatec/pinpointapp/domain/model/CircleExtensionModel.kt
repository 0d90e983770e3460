/*
 * Pairs a CenterModel with a nullable Int radius to describe a circle.
 */
package com.meltatec.pinpointapp.domain.model

data class CircleExtensionModel(
    val center: CenterModel?,
    val radius: Int?
)
