/*
 * Wraps one module id from the details reply; UserAccountDetailsResponse calls transformToDomain
 * on each item to build its entity list, and a null id stays null.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.UserDetailsModuleItemEntity

class UserDetailsModuleItem (

    @SerializedName("id_module")
    val idModule: Int?

): BaseResponse {
    override fun transformToDomain(): UserDetailsModuleItemEntity {
        return UserDetailsModuleItemEntity(
            idModule = idModule
        )
    }
}
