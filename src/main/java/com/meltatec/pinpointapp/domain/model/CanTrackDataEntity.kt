/*
 * Pairs a nullable title with a nullable Int image value for one track item.
 */
package com.meltatec.pinpointapp.domain.model

data class CanTrackDataEntity(
    val trackItemTitle: String?,
    val trackItemImage: Int?,
)
