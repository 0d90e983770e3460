/*
 * Holds the JSON body for a user account update. Only the user id is fixed at construction. Every
 * other field is a nullable var that callers set as needed before Gson serializes the object under
 * its @SerializedName keys.
 */
package com.meltatec.pinpointapp.data.network.request

import com.google.gson.annotations.SerializedName
import com.meltatec.pinpointapp.data.network.response.ModuleArray

/**
 * idUser is the only required value. It serializes as id_user, so renaming the Kotlin property
 * does not change the JSON key.
 */
class UserAccountUpdateRequest(@SerializedName("id_user")
                               val idUser: Int) {

    @SerializedName("autoRotateCameras")
    var autoRotateCameras: Int? = null

    @SerializedName("cameraPlaybackPermission")
    var cameraPlaybackPermission: Int? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("firstName")
    var firstName: String? = null

    /**
     * The keys mix styles, such as id_company and id_dashboardFrame next to camelCase names. The
     * annotation string, not the property name, is the JSON key, so edit the two separately.
     */
    @SerializedName("id_company")
    var idCompany: Int? = null

    @SerializedName("id_dashboardFrame")
    var idDashboardFrame: Int? = null

    @SerializedName("id_parent_user")
    var idParentUser: Int? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("mobilePhone")
    var mobilePhone: String? = null

    @SerializedName("moduleArray")
    var moduleArray: List<ModuleArray>? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    @SerializedName("pin")
    var pin: Int? = null

    @SerializedName("position")
    var position: Int? = null

    @SerializedName("registerAlert")
    var registerAlert: Int? = null

    @SerializedName("rotateCameraInterval")
    var rotateCameraInterval: Int? = null

    @SerializedName("sessionTimeout")
    var sessionTimeout: Int? = null

    @SerializedName("signalFilter")
    var signalFilter: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("username")
    var username: String? = null

}
