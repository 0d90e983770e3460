/*
 * Holds the user id and secret key given to the constructor, plus mutable profile, company,
 * module, asset, time zone and tracking fields; strings default to empty and daylightSavings to
 * -1.
 */
package com.meltatec.pinpointapp.domain.model

import java.util.ArrayList

class LoginDataEntity(val idUser: Int?, val secretKey: String?) {


    var firstName: String? = ""
    var lastName: String? = ""

    var idCompany: String? = ""



    var companyCode: String? = ""

    var moduleArrayEntity: ArrayList<UserDetailsModuleItemEntity>? = arrayListOf()
    var assetsArray: ArrayList<AssetListItemEntity> = arrayListOf()
    var timeZone: String? = ""
    var daylightSavings: Int? = -1
    var trackingAccessUsername: String? = ""
    var trackingAccessPassword: String? = ""

    /**
     * Leaves secretKey, the names, companyCode, assetsArray and trackingAccessPassword out of the
     * text.
     */
    override fun toString(): String {
        return "LoginDataEntity(idUser=$idUser, idCompany=$idCompany, moduleArrayEntity=$moduleArrayEntity, timeZone=$timeZone, daylightSavings=$daylightSavings, trackingAccessUsername=$trackingAccessUsername)"
    }
}
