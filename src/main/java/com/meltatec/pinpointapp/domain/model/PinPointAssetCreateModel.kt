/*
 * Result of creating an asset: it passes the message and status code to BaseModel and adds an
 * asset id plus error details, either as one model or as a string list.
 */
package com.meltatec.pinpointapp.domain.model

data class PinPointAssetCreateModel(override val message: String?,
                                    override val statusCode: Int?,
                                    val id_asset: Int?,
                                    val errorDetailsModel: ErrorDetailsModel?,
                                    val errorDetailsArray: List<String>?) : BaseModel(message, statusCode)
