/*
 * Holds company profile settings read from the network and turns them into the domain entity
 * through BaseResponse's transformToDomain.
 */
package com.meltatec.pinpointapp.data.network.response

import com.meltatec.pinpointapp.domain.model.CompanyProfileDetailsResponseEntity

class CompanyProfileDetailsResponse(
    val companyCode: String?,
    val timezone: String?,
    val daylightSavings: Int?,
    val trackingAccessUsername: String?,
    val trackingAccessPassword: String?,
) : BaseResponse {

    /**
     * Passes the five values unchanged and by position, so the entity's constructor must keep this
     * same parameter order.
     */
    override fun transformToDomain(): CompanyProfileDetailsResponseEntity {
        return CompanyProfileDetailsResponseEntity(
            companyCode,
            timezone,
            daylightSavings,
            trackingAccessUsername,
            trackingAccessPassword
        )
    }

}
