/*
 * Holds an optional numeric unit id paired with an optional display name.
 */
package com.meltatec.pinpointapp.domain.model

data class Unit(
    val idAssetOptionUnit: Int?,
    val nameDisplay: String?
)
