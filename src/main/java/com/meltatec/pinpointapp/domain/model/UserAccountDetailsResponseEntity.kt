/*
 * Holds a user's name, company id and module list, and copies them onto an existing
 * LoginDataEntity.
 */
package com.meltatec.pinpointapp.domain.model

import java.util.ArrayList

class UserAccountDetailsResponseEntity(
    val firstName: String?,
    val lastName: String?,
    val idCompany: String?,
    val moduleArrayEntity: ArrayList<UserDetailsModuleItemEntity>?
) {
    /**
     * Changes and returns the passed object itself, so a null argument yields null, and a null
     * field here still overwrites its value.
     */
    fun toLoginData(loginDataEntity: LoginDataEntity?): LoginDataEntity? = loginDataEntity?.apply {
        this.firstName = this@UserAccountDetailsResponseEntity.firstName
        this.lastName = this@UserAccountDetailsResponseEntity.lastName
        this.idCompany = this@UserAccountDetailsResponseEntity.idCompany
        this.moduleArrayEntity = this@UserAccountDetailsResponseEntity.moduleArrayEntity
    }
}
