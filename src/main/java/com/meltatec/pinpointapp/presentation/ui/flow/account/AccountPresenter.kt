/*
 * Drives the account-editing screen. loadData fetches the company profile, the user account and
 * the country list together, caches them and hands them to the view; getStates fills the state
 * list after a country is chosen. proceedNewData validates the password fields and builds the
 * update requests, then sends the user update. After that the flow either logs in again with the
 * new email and refreshes local storage, or updates the company and stores the new names and
 * password. isEmailChanged, lastEmail and lastPassword carry the outcome from proceedNewData
 * through the response handlers until a successful company update resets them.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.account

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.exception.InvalidUserDataApiException
import com.meltatec.pinpointapp.data.network.request.CompanyProfileUpdateRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountUpdateRequest
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.Country
import com.meltatec.pinpointapp.data.network.response.CountryListResponse
import com.meltatec.pinpointapp.data.network.response.State
import com.meltatec.pinpointapp.data.network.response.StateListResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountLoginResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountUpdateResponse
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor
import com.meltatec.pinpointapp.domain.model.CompanyProfileDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.CompanyProfileUpdateModel
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsFullModel
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.account.data.MyAccountViewData

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3

import javax.inject.Inject

/**
 * Keeps the last loaded server data so the screen can compare edits against it, find list
 * positions and decide which update path to take.
 */
class AccountPresenter : BaseDaggerPresenter<AccountPresenter.View>() {
    @Inject
    lateinit var authInteractor: AuthInteractor
    /**
     * Set only by handleLoadDataResponse; while it is null, isSomethingChanged reports a change.
     */
    private var userAccountDetails: UserAccountDetailsFullModel? = null
    /**
     * Also changed in place by setCurrentStateId, updateCountryId and updateStateId, so later
     * comparisons run against those edited ids.
     */
    private var companyProfileDetails: CompanyProfileDetailsFullResponse? = null
    /**
     * After a load, index 0 holds a placeholder entry, so every position returned by
     * getCountryPosition is one higher than in the server's list.
     */
    var countries: CountryListResponse? = null
    /**
     * Like countries, index 0 holds a placeholder after a successful state load.
     */
    var states: StateListResponse? = null
    /**
     * Only stored and returned through the setters and getters below; no other method here reads
     * it.
     */
    private var countryId: Int? = null
    private var stateId: Int? = null
    /**
     * Set in proceedNewData and read in handleUpdateUserResponse to choose between re-login and a
     * plain company update.
     */
    private var isEmailChanged = false
    private var lastEmail = ""
    /**
     * Password to use for the re-login: the new one if it was changed, otherwise the stored one.
     */
    private var lastPassword = ""
    private var stateName: String? = null

    interface View : BaseDaggerPresenter.View {
        fun onDataReady(
            companyData: CompanyProfileDetailsFullResponse,
            userData: UserAccountDetailsFullModel,
            countryList: CountryListResponse
        )
        fun onStatesReady(states: StateListResponse)
        fun onUserUpdated(newEmail: String)
        fun showErrorMessage(type: DialogType, res: Int)
        fun showErrorMessageArray(list: List<Int>)
    }

    /**
     * True as soon as any of the three password fields holds text, which counts as a request to
     * change the password.
     */
    private fun passChanged(oldPass: String, newPass: String, newPassConfirm: String) =
        oldPass.isNotEmpty() || newPass.isNotEmpty() || newPassConfirm.isNotEmpty()

    /**
     * Checks the password rules in order and stops at the first failure, showing exactly one
     * dialog; it returns true when no password field was touched.
     */
    private fun checkData(
        details: MyAccountViewData,
        oldPass: String, newPass: String, newPassConfirm: String
    ): Boolean {
        var result = true

        if (passChanged(oldPass, newPass, newPassConfirm)) {
            // Example: old "abc123", new "" and confirm "" gives the length message; an empty old
            // password always gives original_pass_invalid.
            if (oldPass.isEmpty() ||
                ((newPass.isEmpty() && newPassConfirm.isEmpty()) || (newPass.isEmpty() && newPassConfirm.length > 7))) {
                result = false
                view?.showErrorMessage(DialogType.GENERAL, if (oldPass.isEmpty()) R.string.original_pass_invalid else R.string.error_password_length)
            }
            else {
                // The old password has to match the stored one exactly, case included.
                if (localStorage.userPassword() != oldPass) {
                    result = false
                    view?.showErrorMessage(DialogType.GENERAL, R.string.original_pass_invalid)
                } else {
                    // Both new fields must be valid on their own before they are compared, so a
                    // short matching pair reports length rather than mismatch.
                    if (!isPassValid(newPass) || !isPassValid(newPassConfirm)) {
                        result = false
                        view?.showErrorMessage(DialogType.GENERAL, R.string.error_password_length)
                    } else {
                        if (newPass.isEmpty() || (newPass != newPassConfirm)) {
                            result = false
                            view?.showErrorMessage(DialogType.GENERAL_SMALL, R.string.error_passwords_dont_match)
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Does nothing unless checkData passes; the stored company and user ids are unwrapped with !!,
     * so a missing id throws here.
     */
    fun proceedNewData(
        details: MyAccountViewData,
        oldPass: String, newPass: String, newPassConfirm: String
    ) {
        if (checkData(details, oldPass, newPass, newPassConfirm)) {

            val company = CompanyProfileUpdateRequest(localStorage.companyID()!!)
            val user = UserAccountUpdateRequest(localStorage.userID()!!)

            user.apply {
                firstName = details.firstName
                lastName = details.lastName
                email = details.email
                // The username is always set to the same value as the email.
                username = details.email
                phoneNumber = details.phone
                // password stays unset when nothing was typed, so updateLocalUserData keeps the
                // stored password.
                if (passChanged(oldPass, newPass, newPassConfirm)) {
                    password = newPass
                    lastPassword = newPass
                } else {
                    lastPassword = localStorage.userPassword()!!
                }
            }

            company.apply {
                address1 = details.adr1
                address2 = details.adr2
                idCountry = details.country
                idState = details.state
                otherState = details.stateString
                city = details.city
                zipCode = details.zipCode
                // Example: first name "Ann" and last name "Lee" give the company name "Ann Lee".
                companyName = "${details.firstName} ${details.lastName}"
                email = details.email
            }

            // Save new email if it has been changed
            details.email?.let {
                if (!it.trim().equals(userAccountDetails?.email, ignoreCase = true)) {
                    isEmailChanged = true
                    lastEmail = it
                }
            }

            updateUser(company, user)
        }
    }

    /**
     * Accepts 8 to 15 characters that are not all whitespace; for example, 16 characters fail.
     */
    private fun isPassValid(pass: String) = pass.isNotBlank() && pass.length in 8..15

    /**
     * zip emits once, after all three requests succeed; if any request fails, handleError runs and
     * nothing is cached.
     */
    fun loadData() {
        add(
            Observable.zip(
                mainInteractor.companyProfileDetails(localStorage.companyID()),
                mainInteractor.userAccountDetails(localStorage.userID()),
                mainInteractor.getCountryList(),
                Function3 { company: CompanyProfileDetailsFullResponse, user: UserAccountDetailsFullModel, countryList: CountryListResponse ->
                    Triple(company, user, countryList)
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { handleLoadDataResponse(it) },
                { handleError(it) })
        )
    }

    /**
     * The company request rides along to the response handler because it is sent only after the
     * user update succeeds.
     */
    private fun updateUser(companyModel: CompanyProfileUpdateRequest, userModel: UserAccountUpdateRequest) {
        add(
            mainInteractor.userAccountUpdate(userModel)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ handleUpdateUserResponse(it, companyModel, userModel) },
                    { handleError(it) })
        )
    }

    private fun updateCompany(companyModel: CompanyProfileUpdateRequest) {
        add(mainInteractor.companyProfileUpdate(companyModel)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleCompanyUpdateResponse(it) },
                { handleError(it) }
            ))
    }

    /**
     * Any status other than the three listed error codes counts as success.
     */
    private fun handleUpdateUserResponse(response: UserAccountUpdateResponse, companyModel: CompanyProfileUpdateRequest, userModel: UserAccountUpdateRequest) {
        when (response.statusCode) {
            NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION -> view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION)
            NetworkCode.CODE_INVALID_USER_DATA -> view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA)
            NetworkCode.CODE_USER_EXISTS -> view?.onRequestError(NetworkCode.CODE_USER_EXISTS)
            else -> {
                // The USA flag is updated only when the loaded country list contains an entry
                // whose short name is "USA".
                getUsaCountryId()?.let { usaId ->
                    localStorage.usaSelected(companyModel.idCountry == usaId)
                }
                // On re-login the company update is started from handleLoginResponse, and names
                // come from the fetched user details instead of updateLocalUserData.
                if (isEmailChanged) {
                    loginUser(lastEmail, lastPassword, companyModel)
                } else {
                    updateCompany(companyModel)
                    updateLocalUserData(userModel)
                }
            }
        }
    }

    /**
     * Writes only the fields that are non-null, so an unchanged password leaves the stored one in
     * place.
     */
    private fun updateLocalUserData(userModel: UserAccountUpdateRequest) {
        userModel.firstName?.let {
            localStorage.userFirstName(it)
        }
        userModel.lastName?.let {
            localStorage.userLastName(it)
        }
        userModel.password?.let {
            localStorage.userPassword(it)
        }
    }

    /**
     * On success the screen data is reloaded, and the view receives lastEmail, which is "" when
     * the email did not change; the three flags are then reset for the next save.
     */
    private fun handleCompanyUpdateResponse(response: CompanyProfileUpdateModel) {
        when (response.statusCode) {
            NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION -> view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION)
            NetworkCode.CODE_INVALID_USER_DATA -> view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA)
            else -> {
                loadData()
                view?.onUserUpdated(lastEmail)
                lastEmail = ""
                lastPassword = ""
                isEmailChanged = false
            }
        }
    }

    /**
     * Order matters: handleLoginResponse stores the new user id before userDetails reads it, and
     * saveUserDetailsData stores the company id before companyDetails reads it. An exception
     * thrown in map ends the chain in handleError.
     */
    private fun loginUser(username: String, password: String, companyModel: CompanyProfileUpdateRequest? = null) {
        log(username)
        add(
            authInteractor.userLogin(username, password)
                .map {
                    handleLoginResponse(username, password, it, companyModel)
                    return@map it
                }
                .flatMap {
                    authInteractor.userDetails(localStorage.userID())
                        .flatMap { userDetails ->
                            saveUserDetailsData(userDetails)
                            authInteractor.companyDetails(localStorage.companyID())
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { saveCompanyProfileData(it) },
                    { handleError(it) }
                )
        )
    }

    /**
     * A null country id does nothing; results go to the private handleResponse below.
     */
    fun getStates(countryId: Int?) {
        countryId?.let {
            add(
                mainInteractor.getStateList(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleResponse(it) },
                        { handleError(it) }
                    )
            )
        }
    }

    /**
     * Plain accessors for ids and names that the view stores here.
     */
    fun getCountryId(): Int? = countryId

    fun setCountryId(countryId: Int?) {
        this.countryId = countryId
    }

    fun getStateId(): Int? = stateId

    fun getStateName(): String? = stateName

    fun setStateName(stateName: String?) {
        this.stateName = stateName
    }

    fun setStateId(stateId: Int?) {
        this.stateId = stateId
    }

    fun isEmailChanged(email: String?): Boolean = email == null || email != userAccountDetails?.email

    /**
     * && binds tighter than ||, so the stateString line is one term: it is true only if the text
     * differs from both otherState and stateFull. For adr2, null and blank count as equal, so ""
     * against null is unchanged.
     */
    fun isSomethingChanged(details: MyAccountViewData, oldPass: String, newPass: String, newPassConfirm: String): Boolean =
        userAccountDetails == null || companyProfileDetails == null ||
        details.firstName != userAccountDetails!!.firstName ||
        details.lastName != userAccountDetails!!.lastName ||
        details.adr1 != companyProfileDetails!!.address1 ||
        (!(details.adr2.isNullOrBlank() && companyProfileDetails!!.address2.isNullOrBlank()) && details.adr2 != companyProfileDetails!!.address2) ||
        details.city != companyProfileDetails!!.city ||
        details.zipCode != companyProfileDetails!!.zipCode ||
        details.email != userAccountDetails!!.email ||
        details.phone != userAccountDetails!!.phoneNumber ||
        details.country != companyProfileDetails!!.idCountry ||
        details.state != companyProfileDetails!!.idState ||
        details.stateString != companyProfileDetails!!.otherState && details.stateString != companyProfileDetails!!.stateFull ||
        passChanged(oldPass, newPass, newPassConfirm)

    /**
     * These read the cached profile, which the setters below may already have changed.
     */
    fun getCurrentStateId(): Int? = companyProfileDetails?.idState
    fun getCurrentCountryId(): Int? = companyProfileDetails?.idCountry
    fun getCurrentStateName(): String? = companyProfileDetails?.otherState

    fun setCurrentStateId(sId: Int?) {
        companyProfileDetails?.idState = sId
    }

    /**
     * Linear search over the list including its placeholder; returns -1 when nothing matches or no
     * list is loaded.
     */
    fun getCountryPosition(countryId: Int?): Int {
        countries?.apply {
            for (i in 0 until countryList.size) {
                if (countryId == countryList[i].countryId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Same search as getCountryPosition over the cached states.
     */
    fun getStatePosition(stateId: Int?): Int {
        states?.apply {
            for (i in 0 until stateList.size) {
                if (stateId == stateList[i].stateId) {
                    return i
                }
            }
        }
        return -1
    }

    fun updateCountryId(id: Int?) {
        companyProfileDetails?.idCountry = id
    }

    fun updateStateId(id: Int?) {
        companyProfileDetails?.idState = id
    }

    /**
     * Returns the id of the first country whose short name is exactly "USA", or null.
     */
    private fun getUsaCountryId(): Int? {
        var usaCountryId: Int? = null
        countries?.apply {
            countryList?.let {
                for (country in it) {
                    if (country.countryNameShort == "USA") {
                        usaCountryId = country.countryId
                        break
                    }
                }
            }
        }
        return usaCountryId
    }

    fun getCountryList(): java.util.ArrayList<Country>? = countries?.countryList

    fun getStateList(): java.util.ArrayList<State>? = states?.stateList

    /**
     * A permission error in any of the three responses wins over an invalid-data error; the
     * company response is checked through status, the others through statusCode.
     */
    private fun handleLoadDataResponse(responses: Triple<CompanyProfileDetailsFullResponse, UserAccountDetailsFullModel, CountryListResponse>) {
        if (responses.first.status == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION ||
            responses.second.statusCode == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION ||
            responses.third.statusCode == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION
        ) {
            view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION)
        } else if (responses.first.status == NetworkCode.CODE_INVALID_USER_DATA ||
            responses.second.statusCode == NetworkCode.CODE_INVALID_USER_DATA ||
            responses.third.statusCode == NetworkCode.CODE_INVALID_USER_DATA
        ) {
            view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA)
        } else {
            companyProfileDetails = responses.first
            userAccountDetails = responses.second
            countries = responses.third
            // The placeholder is inserted before the list reaches the view; each reload gets a new
            // response, so only one placeholder is added per list.
            countries!!.countryList.add(0, Country("", "", "",-1))
            view?.onDataReady(responses.first, responses.second, responses.third)
        }
    }

    /**
     * Only a successful response is cached and gets the placeholder at index 0; every other status
     * goes to the base handler.
     */
    private fun handleResponse(response: StateListResponse) {
        when (response.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                states = response
                response.stateList.add(0, State(-1, -1, "", ""))
                view?.onStatesReady(response)
            }
            else -> super.handleResponse(response)
        }
    }

    /**
     * Runs inside the map of loginUser; throwing here skips the user and company fetches.
     */
    private fun handleLoginResponse(username: String, password: String, response: UserAccountLoginResponse, companyModel: CompanyProfileUpdateRequest? = null) {
        log(response.idUser.toString())
        if (isUserDataValid(username, password, response.idUser, response.secretKey)) {
            // Both values were checked just above, so the !! cannot throw.
            saveLoginUserData(username, password, response.idUser!!, response.secretKey!!)
            companyModel?.let {
                updateCompany(it)
            }
        } else {
            throw InvalidUserDataApiException()
        }
    }

    private fun saveLoginUserData(username: String, password: String, idUser: Int, secretKey: String) {
        localStorage.apply {
            userName(username)
            userPassword(password)
            userID(idUser)
            secretKey(secretKey)
        }
    }

    /**
     * Throws if the server leaves out the first name, the last name or the company id.
     */
    private fun saveUserDetailsData(userDetails: UserAccountDetailsResponseEntity) {
        log(userDetails.firstName, userDetails.lastName, userDetails.idCompany)
        localStorage.apply {
            userFirstName(userDetails.firstName!!)
            userLastName(userDetails.lastName!!)
            companyID(userDetails.idCompany!!)
        }
    }

    /**
     * The tracking credentials fall back to empty text, but the other fields are required and
     * throw if missing.
     */
    private fun saveCompanyProfileData(profile: CompanyProfileDetailsResponseEntity) {
        log(profile.companyCode)
        localStorage.apply {
            companyCode(profile.companyCode!!)
            trackingAccessUsername(profile.trackingAccessUsername ?: "")
            trackingAccessPassword(profile.trackingAccessPassword ?: "")
            timezoneOffset(profile.timezone!!)
            daylightSavings(profile.daylightSavings!!)
        }
    }

    /**
     * True only when all four values are present.
     */
    private fun isUserDataValid(
        username: String?,
        password: String?,
        idUser: Int?,
        secretKey: String?
    ) = username != null && password != null && idUser != null && secretKey != null
}
