/*
 * Holds one optional module id, which Gson reads from the JSON key id_module.
 */
package com.meltatec.pinpointapp.domain.model

import com.google.gson.annotations.SerializedName

class UserDetailsModuleItemEntity(
    @SerializedName("id_module")
    val idModule: Int?
)
