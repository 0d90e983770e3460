/*
 * Drives the home screen: it loads the company's assets, billing subscriptions and user details,
 * marks each asset with its billing state, and reports results to a View through callbacks. Every
 * request is registered with add, observed on the main thread, and usually shows and hides
 * progress around itself. assetsList is rebuilt on each full load, alertsList is replaced on each
 * alert cycle, and user and billing facts are written to localStorage as responses arrive. Alerts
 * are polled on a timer, and each cycle replaces the previous one's subscription. A successful
 * renewal calls loadAllInfo again, so the list shows the new billing state.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.util.Log

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.network.request.AssetDeactivateRequest
import com.meltatec.pinpointapp.data.network.request.AssetReportDetailsRequest
import com.meltatec.pinpointapp.data.network.request.SubscriptionRenewRequest
import com.meltatec.pinpointapp.data.network.response.AssetReportDetailsResponse
import com.meltatec.pinpointapp.data.network.response.BillingProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionListResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionRenewResponse
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor
import com.meltatec.pinpointapp.domain.model.AssetDeactivateModel
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetLastLocationResponseEntity
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.domain.model.AssetListResponseEntity
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class HomePresenter : BaseDaggerPresenter<HomePresenter.View>() {

    @Inject lateinit var authInteractor : AuthInteractor

    /**
     * Set only inside loadAssetsLocations, before the last-location request is sent, so it already
     * holds the list when onAssetLocationsRequestSuccess fires.
     */
    var assetListResponseEntity: AssetListResponseEntity? = null
    /**
     * The view is handed this same list object, so the next createAssetList clears and refills the
     * list the view already holds.
     */
    private val assetsList = arrayListOf<AssetListItemEntity>()
    /**
     * Replaced with a new empty list at the start of every alert cycle; both report responses of
     * that cycle are appended to it.
     */
    private var alertsList = arrayListOf<ReportDetailsResponse>()
    var alertUpdateDisposable: Disposable? = null
    var assetsLastLocationResponseEntity: AssetLastLocationResponseEntity? = null
    var removingAsset: AssetListItemEntity? = null
    /**
     * True only when the last createAssetList kept at least one asset with a device id.
     */
    var hasAssets = false

    /**
     * The billing check runs on its own. zip emits only after all three requests succeed, and a
     * failure in any one of them reaches the view as an error. companyID must already be stored and numeric, or
     * toInt throws.
     */
    fun loadAllInfo() {
        checkBilling()
        add(Observable.zip(
            mainInteractor.assetList(localStorage.companyCode()),
            mainInteractor.billingSubscriptionList(localStorage.companyID()!!.toInt()),
            authInteractor.userDetails(localStorage.userID()),
                Function3 { assets: AssetListResponseEntity, subscriptions: BillingSubscriptionListResponse, user: UserAccountDetailsResponseEntity ->
                    Triple(assets, subscriptions, user)
                }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({ handleAllInfoResponse(it) },
            { handleError(it) }))
    }

    /**
     * Shows no progress indicator, and a null entity is ignored without telling the view.
     */
    fun loadUserDetails() {
        add(authInteractor.userDetails(localStorage.userID())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleUserDetailsResponse(it) }, { handleError(it) }))
    }

    private fun handleAllInfoResponse(response: Triple<AssetListResponseEntity, BillingSubscriptionListResponse, UserAccountDetailsResponseEntity>) {
        // Only the subscription list's status code is checked; the asset and user responses are
        // used as they arrive.
        if (response.second.statusCode != NetworkCode.CODE_SUCCESSFUL) {
                super.handleResponse(response.second)
            return
        }
        // saveUserDetailsData uses !!, so a missing first name, last name or company id throws
        // here and the asset list is never built.
        saveUserDetailsData(response.third)
        createAssetList(Pair(response.first, response.second))
        view?.onAssetListRequestSuccess(assetsList)
        view?.hideProgress()
    }

    private fun handleUserDetailsResponse(userDetailsEntity: UserAccountDetailsResponseEntity?) {
        if (userDetailsEntity != null) {
            view?.onUserDetailsLoaded(userDetailsEntity)
        }
    }

    private fun saveUserDetailsData(userDetails: UserAccountDetailsResponseEntity) {
        log(userDetails.firstName, userDetails.lastName, userDetails.idCompany)
        App.appComponent.localStorage().userFirstName(userDetails.firstName!!)
        App.appComponent.localStorage().userLastName(userDetails.lastName!!)
        App.appComponent.localStorage().companyID(userDetails.idCompany!!)
    }

    /**
     * Assets whose idDevice is null are dropped. Every subscription with a matching id_device is
     * applied, so the last match wins. For example, device "A" with paymentPlanCost 9.99 and
     * expired 1 becomes summ "$9.99", isExpired true and status "Inactive". assetsArray!! throws
     * when the response has no array.
     */
    private fun createAssetList(it: Pair<AssetListResponseEntity, BillingSubscriptionListResponse>) {
        assetsList.clear()
        val assetsArray = it.first.assetsArray!!
        for (i in 0 until assetsArray.size) {
            if (assetsArray[i].idDevice != null) {
                val asset = assetsArray[i]
                for (j in 0 until it.second.resultList.size) {
                    if (it.second.resultList[j].id_device == assetsArray[i].idDevice) {
                        asset.summ = "$" + it.second.resultList[j].paymentPlanCost
                        asset.isExpired = it.second.resultList[j].expired == 1
                        // A non-expired subscription leaves the asset's existing status as it was.
                        asset.assetStatus = if (it.second.resultList[j].expired == 1) "Inactive" else asset.assetStatus
                    }
                }
                // Fresh instance carrying every field, including the billing data set above
                assetsList.add(AssetListItemEntity(asset.idAsset, asset.name, asset.description, asset.assetStatus,
                        asset.idDevice, asset.idCategory, asset.idCategoryBase, asset.lastActivity).apply {
                    summ = asset.summ
                    isExpired = asset.isExpired
                    assetStatus = asset.assetStatus
                    idAsset = asset.idAsset
                    name = asset.name
                    description = asset.description
                    idDevice = asset.idDevice
                    idCategory = asset.idCategory
                    idCategoryBase = asset.idCategoryBase
                    lastActivity = asset.lastActivity
                })
                Log.d("zzz", asset.toString())
            }
        }
        hasAssets = assetsList.isNotEmpty()
    }

    /**
     * Failures are only logged, and the view gets no error callback.
     */
    fun loadAssetDetails(idAsset: Int?) {
        add(mainInteractor.assetDetails(idAsset)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe(
                        { view?.onAssetDetailsRequestSuccess(it) },
                        { log(it.message) })
        )
    }

    /**
     * The result type selects the AssetDeactivateModel? overload of handleResponse.
     */
    fun deactivateAsset(idAsset: Int?) {
        add(mainInteractor.assetDeactivate(AssetDeactivateRequest(idAsset))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ handleResponse(it) }, { handleError(it) }))
    }

    /**
     * Chains two requests: first the asset list, then the last locations for the ids that
     * toIntList derives from it.
     */
    fun loadAssetsLocations() {
        add(mainInteractor.assetList(localStorage.companyCode())
                .flatMap {
                    assetListResponseEntity = it
                    mainInteractor.assetLastLocation(it.toIntList())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ handleResponse(it) }, { handleError(it) }))
    }

    private fun handleResponse(it: AssetLastLocationResponseEntity) {
        assetsLastLocationResponseEntity = it
        view?.onAssetLocationsRequestSuccess()
    }

    private fun handleResponse(it: BillingSubscriptionRenewResponse) {
        // A null status counts as a failure and goes to the base handler.
        if (it.statusCode == null || it.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            super.handleResponse(it)
            return
        }
        loadAllInfo()
    }

    private fun handleResponse(it: AssetDeactivateModel?) {
        // The safe call makes a null model fail this check as well.
        if (it?.statusCode == null || it.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            super.handleResponse(it)
            return
        }
        view?.onAssetDeactivateCompleted()
    }

    /**
     * With a zero initial delay, the first alert fetch starts at once and then repeats every 60
     * seconds. interval emits on RxJava's computation scheduler, so updateAlerts and the
     * alertsList reset run off the main thread. Both handlers are empty, and each call starts a
     * separate timer.
     */
    fun subscribeAlertsUpdating() {
        add(Observable.interval(0L, 60L, TimeUnit.SECONDS)
            .doOnNext {
                updateAlerts()
            }
            .subscribe({ }, { }))
    }

    /**
     * Sends the same request object twice: first with report type 6, then with 7. Details from
     * both responses go into alertsList, and only the second response is emitted downstream.
     */
    private fun createAlertsObservable(): Observable<AssetReportDetailsResponse> {
        alertsList = arrayListOf()
        val assetReportDetailsRequest = AssetReportDetailsRequest(App.appComponent.localStorage().companyCode())
        assetReportDetailsRequest.idAssetReportType = 6
        return mainInteractor.assetReportDetails(assetReportDetailsRequest)
            .map {
                // The follow-up request in flatMap asks for the next report type
                assetReportDetailsRequest.idAssetReportType = 7
                createAlertsList(it)
                return@map it
            }
            .flatMap {
                mainInteractor.assetReportDetails(assetReportDetailsRequest)
                    .map { response ->
                        createAlertsList(response)
                        response
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { Log.e("===Error", it?.message) }
    }

    /**
     * A null response, report or details list adds nothing.
     */
    internal fun createAlertsList(it: AssetReportDetailsResponse?) {
        it?.assetReport?.details?.let { details ->
            for (i in 0 until details.size) {
                alertsList.add(details[i])
            }
        }
    }

    /**
     * The previous cycle's subscription is removed before a new one starts, so an earlier request
     * cannot outlive its replacement. The view receives alertsList after the second response's
     * details have been appended.
     */
    private fun updateAlerts() {
        alertUpdateDisposable?.let { remove(it) }
        alertUpdateDisposable = createAlertsObservable()
            .doOnNext {
                view?.onAlertsListUpdated(alertsList)
            }
            .subscribe({ }, { })
        // alertUpdateDisposable keeps only the latest cycle, which alone stays in the presenter's
        // disposables.
        add(alertUpdateDisposable!!)
    }

    /**
     * Returns null when no first name is stored.
     */
    fun getUserName(): String? = localStorage.userFirstName()?.trim()

    fun isBillingActive(): Boolean = localStorage.isBillingActive()

    /**
     * Unlike loadAllInfo, toIntOrNull sends null for a missing or non-numeric company id instead
     * of throwing.
     */
    private fun checkBilling() {
        add(mainInteractor.billingDetails(App.appComponent.localStorage().companyID()?.toIntOrNull())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResponse(it) },
                { handleError(it) }))
    }

    /**
     * Billing is marked active only when the status is successful and a credit card is present.
     * Any failure marks it inactive before the base handler runs.
     */
    private fun handleResponse(it: BillingProfileDetailsResponse) {
        if (it.statusCode == null || it.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            localStorage.setBillingActive(false)
            super.handleResponse(it)
            return
        }
        if (it.creditCard != null) {
            localStorage.setBillingActive(true)
        } else {
            localStorage.setBillingActive(false)
        }
    }

    /**
     * Renews a single device. companyID()!!.toInt() throws if the id is missing or non-numeric. On
     * success, handleResponse starts a full reload.
     */
    fun updateAutorenew(idDevice: String) {
        val request = SubscriptionRenewRequest(arrayListOf(idDevice), localStorage.companyID()!!.toInt())
        add(mainInteractor.billingSubscriptionRenew(
                request
            ).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .subscribe({ handleResponse(it) },
                { handleError(it) }))
    }

    fun obtainUserLocationData() {
        add(mainInteractor.companyProfileDetails(localStorage.companyID())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleCompanyDataResponse(it) },
                { handleError(it) }))
    }

    private fun handleCompanyDataResponse(response: CompanyProfileDetailsFullResponse) {
        // Location data reaches the view only when a city or a full state name is non-blank.
        // address1 is passed even when it is null.
        if (!response.city.isNullOrBlank() || !response.stateFull.isNullOrBlank()) {
            view?.onUserAccountLocationDataLoaded(
                UserAccountLocationData(
                    response.city,
                    response.stateFull,
                    response.address1
                )
            )
        }
    }

    /**
     * Clears the stored temporary geofence name, the geofence enter-alert flag, and the history
     * start and end dates.
     */
    fun clearCache() {
        App.appComponent.localStorage().deleteGeofenceTemporaryName()
        App.appComponent.localStorage().deleteGeofenceAlertOnEnter()
        App.appComponent.localStorage().deleteHistoryStartDate()
        App.appComponent.localStorage().deleteHistoryEndDate()
    }

    /**
     * Callbacks that the presenter invokes on the main thread after each request completes.
     */
    interface View: BaseDaggerPresenter.View {
        fun onAssetListRequestSuccess(assetsListEntity: ArrayList<AssetListItemEntity>)
        fun onAssetDetailsRequestSuccess(assetDetailsResponse: AssetDetails?)
        fun onAssetDeactivateCompleted()
        fun onAssetLocationsRequestSuccess()
        fun onAlertsListRequestSuccess(alertsListEntity: ArrayList<ReportDetailsResponse>)
        fun onAlertsListUpdated(alertsListEntity: ArrayList<ReportDetailsResponse>)
        fun onUserDetailsLoaded(userDetailsEntity: UserAccountDetailsResponseEntity)
        fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData)
    }
}
