/*
 * Holds one error detail: a name, the property it concerns and a value. transformToDomain copies
 * all three, nullable, into ErrorDetailsModel unchanged.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.ErrorDetailsModel

data class ErrorDetailsResponse (
    @SerializedName("name")
    val name : String?,
    @SerializedName("propertyName")
    val propertyName : String?,
    @SerializedName("value")
    val value : String?
) : BaseResponse {
    override fun transformToDomain()= ErrorDetailsModel(
        name = name,
        propertyName = propertyName,
        value = value
    )
}
