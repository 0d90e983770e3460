/*
 * Holds company profile values and copies them onto an existing LoginDataEntity.
 */
package com.meltatec.pinpointapp.domain.model

class CompanyProfileDetailsResponseEntity(
    val companyCode: String?,
    val timezone: String?,
    val daylightSavings: Int?,
    val trackingAccessUsername: String?,
    val trackingAccessPassword: String?,
) {

    /**
     * Overwrites the five fields of the given object in place, nulls included, and returns that
     * same object; a null argument skips every assignment and returns null.
     */
    fun toLoginData(loginDataEntity: LoginDataEntity?): LoginDataEntity? {
        loginDataEntity?.companyCode = companyCode
        loginDataEntity?.timeZone = timezone
        loginDataEntity?.daylightSavings = daylightSavings
        loginDataEntity?.trackingAccessUsername = trackingAccessUsername
        loginDataEntity?.trackingAccessPassword = trackingAccessPassword
        return loginDataEntity
    }

}
