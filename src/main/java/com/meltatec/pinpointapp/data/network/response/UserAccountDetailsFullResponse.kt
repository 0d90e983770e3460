/*
 * Holds the full account-details reply that Gson fills from JSON by the keys in each
 * SerializedName annotation, then maps it into UserAccountDetailsFullModel. Every field is
 * nullable, so a key missing from the reply leaves that field null instead of failing the parse,
 * and those nulls pass straight through to the model.
 */
package com.meltatec.pinpointapp.data.network.response

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsFullModel

data class UserAccountDetailsFullResponse (
    @SerializedName("ErrorMessage")
    val message: String?,
    @SerializedName("Status")
    val statusCode: Int?,
    @SerializedName("cameraPlaybackPermission")
    val cameraPlaybackPermission : String?,
    @SerializedName("email")
    val email : String?,
    @SerializedName("firstName")
    val firstName : String?,
    @SerializedName("id_company")
    val idCompany : String?,
    @SerializedName("id_group")
    val idGroup : String?,
    @SerializedName("id_parent_user")
    val idParentUser : String?,
    @SerializedName("lastName")
    val lastName : String?,
    @SerializedName("username")
    val username : String?,
    @SerializedName("phoneNumber")
    val phoneNumber : String?,
) : BaseResponse{
    /**
     * Copies all eleven fields one to one by name; nothing is checked, defaulted or converted on
     * the way.
     */
    override fun transformToDomain() : UserAccountDetailsFullModel  {
        return UserAccountDetailsFullModel(
            message = message,
            statusCode = statusCode,
            cameraPlaybackPermission = cameraPlaybackPermission,
            email = email,
            firstName = firstName,
            idCompany = idCompany,
            idGroup = idGroup,
            idParentUser = idParentUser,
            lastName = lastName,
            username = username,
            phoneNumber = phoneNumber

        )
    }

}
