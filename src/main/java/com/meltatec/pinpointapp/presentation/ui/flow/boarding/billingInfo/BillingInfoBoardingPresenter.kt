package com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo

import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.Country
import com.meltatec.pinpointapp.data.network.response.CountryListResponse
import com.meltatec.pinpointapp.data.network.response.State
import com.meltatec.pinpointapp.data.network.response.StateListResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.model.BillingInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

/**
 * Billing address page: countries and their states for the spinners, and the address already on
 * the company profile to prefill the form. List indices match the spinner positions.
 */
class BillingInfoBoardingPresenter : BaseDaggerPresenter<BillingInfoBoardingPresenter.View>() {

    interface View : BaseDaggerPresenter.View {
        fun onCountriesReady(countries: CountryListResponse)
        fun onStatesReady(states: StateListResponse)
        fun onUserInfoLoaded(billingInfo: BillingInfo)
    }

    var countryList: List<Country>? = null
    var stateList: List<State>? = null

    /**
     * The company's address as loaded, or null before loading or when the profile had none.
     */
    var billingInfo: BillingInfo? = null

    /**
     * Loads the countries and the company profile together. The countries go to the view first,
     * then the stored address.
     */
    fun loadData() {
        add(Observable.zip(
            mainInteractor.getCountryList(),
            mainInteractor.companyProfileDetails(localStorage.companyID()),
            BiFunction { countries: CountryListResponse, company: CompanyProfileDetailsFullResponse ->
                Pair(countries, company)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleLoadDataResponse(it.first, it.second) },
                this::handleError
            ))
    }

    fun loadStates(countryId: Int?) {
        countryId?.let {
            add(mainInteractor.getStateList(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::handleStatesResponse,
                    this::handleError
                ))
        }
    }

    fun getCountryShortName(countryName: String): String? =
        countryList?.firstOrNull { it.countryName == countryName }?.countryNameShort

    fun getStateShortName(stateName: String): String? =
        stateList?.firstOrNull { it.stateName == stateName }?.stateShortName

    fun getCountryNameById(countryId: Int): String? =
        countryList?.firstOrNull { it.countryId == countryId }?.countryName

    /**
     * -1 when the country is not in the list.
     */
    fun getCountryPosition(countryId: Int): Int =
        countryList?.indexOfFirst { it.countryId == countryId } ?: -1

    /**
     * -1 when the state is not in the list.
     */
    fun getStatePosition(idState: Int?): Int =
        stateList?.indexOfFirst { it.stateId == idState } ?: -1

    private fun handleLoadDataResponse(countries: CountryListResponse, company: CompanyProfileDetailsFullResponse) {
        if (countries.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            handleResponse(countries)
        }
        countryList = countries.countryList
        view?.onCountriesReady(countries)
        // A profile that could not be read leaves the form empty.
        if (company.status == NetworkCode.CODE_SUCCESSFUL) {
            val info = BillingInfo(
                localStorage.userFirstName() ?: "",
                localStorage.userLastName() ?: "",
                company.address1,
                company.city,
                company.idCountry,
                company.idState,
                company.otherState,
                company.zipCode,
                company.phoneNumber
            )
            billingInfo = info
            view?.onUserInfoLoaded(info)
        }
    }

    private fun handleStatesResponse(states: StateListResponse) {
        if (states.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            handleResponse(states)
        }
        stateList = states.stateList
        view?.onStatesReady(states)
    }
}
