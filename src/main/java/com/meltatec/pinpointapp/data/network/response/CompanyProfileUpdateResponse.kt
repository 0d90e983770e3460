/*
 * Holds the status code and error text returned after a company profile update. transformToDomain
 * copies both values, nullable and unchanged, into CompanyProfileUpdateModel.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.CompanyProfileUpdateModel

data class CompanyProfileUpdateResponse(
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode: Int?
) : BaseResponse {

    override fun transformToDomain(): CompanyProfileUpdateModel {
        return CompanyProfileUpdateModel(
            statusCode = statusCode,
            message = message
        )
    }
}
