/*
 * Parses the shorter account-details reply and turns it into UserAccountDetailsResponseEntity,
 * converting each nested UserDetailsModuleItem through its own transformToDomain so the domain
 * side receives only entity types.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.UserDetailsModuleItemEntity

class UserAccountDetailsResponse(

    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("id_company")
    val idCompany: String?,
    @SerializedName("moduleArrayEntity")
    val moduleArray: ArrayList<UserDetailsModuleItem>?

): BaseResponse {

    override fun transformToDomain(): UserAccountDetailsResponseEntity {
        var ModuleItemDomainModelList: ArrayList<UserDetailsModuleItemEntity>? = null
        // A null module array stays null in the entity rather than becoming an empty list; an
        // empty array gives an empty list, and three items give three entities in the same order.
        if (moduleArray != null) {
            ModuleItemDomainModelList = ArrayList()
            for (i in 0 until moduleArray.size) {
                ModuleItemDomainModelList.add(moduleArray[i].transformToDomain())
            }
        }

        return UserAccountDetailsResponseEntity(
            firstName = firstName,
            lastName = lastName,
            idCompany = idCompany,
            moduleArrayEntity = ModuleItemDomainModelList
        )
    }
}
