/*
 * Sends every app request to MainEngine. For each call, it asks auth for the endpoint URL of one
 * fixed Action, builds or passes on a request object, and returns the engine's reactive stream
 * with its subscription moved to the io scheduler. Some methods turn the response into a domain
 * object with transformToDomain, and others return the engine's response type unchanged, so
 * callers get different kinds of results depending on the method. Most methods move later steps to
 * the computation scheduler, but a few leave that step out. The injected auth and mainEngine are
 * the only state shared by all methods, and nothing in this class reassigns them.
 */
package com.meltatec.pinpointapp.domain.interactor

import com.meltatec.pinpointapp.data.network.Action
import com.meltatec.pinpointapp.data.network.Auth
import com.meltatec.pinpointapp.data.network.MainEngine
import com.meltatec.pinpointapp.data.network.request.AssetCategoryBaseListRequest
import com.meltatec.pinpointapp.data.network.request.AssetDeactivateRequest
import com.meltatec.pinpointapp.data.network.request.AssetDetailsRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceCreateRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceDetailsRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceUpdateRequest
import com.meltatec.pinpointapp.data.network.request.AssetLastLocationRequest
import com.meltatec.pinpointapp.data.network.request.AssetListRequest
import com.meltatec.pinpointapp.data.network.request.AssetLocationDetailsRequest
import com.meltatec.pinpointapp.data.network.request.AssetOptionUnitListRequest
import com.meltatec.pinpointapp.data.network.request.AssetReportDetailsRequest
import com.meltatec.pinpointapp.data.network.request.AssetRuleCreateRequest
import com.meltatec.pinpointapp.data.network.request.AssetRuleDetailsRequest
import com.meltatec.pinpointapp.data.network.request.AssetRuleListRequest
import com.meltatec.pinpointapp.data.network.request.AssetRuleUpdateRequest
import com.meltatec.pinpointapp.data.network.request.AssetUpdateRequest
import com.meltatec.pinpointapp.data.network.request.BillingPaymentPlanListRequest
import com.meltatec.pinpointapp.data.network.request.BillingProfileCreateRequest
import com.meltatec.pinpointapp.data.network.request.BillingProfileDetailsRequest
import com.meltatec.pinpointapp.data.network.request.BillingProfileUpdateRequest
import com.meltatec.pinpointapp.data.network.request.BillingSubscriprionListRequest
import com.meltatec.pinpointapp.data.network.request.BillingSubscriptionUpdateRequest
import com.meltatec.pinpointapp.data.network.request.BillingTransactionListRequest
import com.meltatec.pinpointapp.data.network.request.CompanyProfileDetailsRequest
import com.meltatec.pinpointapp.data.network.request.CompanyProfileUpdateRequest
import com.meltatec.pinpointapp.data.network.request.CountryListRequest
import com.meltatec.pinpointapp.data.network.request.DeviceModelListByClientRequest
import com.meltatec.pinpointapp.data.network.request.LogoutRequest
import com.meltatec.pinpointapp.data.network.request.PinPointAssetCreateRequest
import com.meltatec.pinpointapp.data.network.request.PinPointAssetUpdateRequest
import com.meltatec.pinpointapp.data.network.request.StateListRequest
import com.meltatec.pinpointapp.data.network.request.SubscriptionRenewRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountDetailsRequest
import com.meltatec.pinpointapp.data.network.request.UserAccountUpdateRequest

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * All requests will be routed inside here.
 * Service communications are reachable from here.
 */
class MainInteractor @Inject constructor(private var auth: Auth, private var mainEngine: MainEngine) {

    /**
     * Every method here resolves its URL with auth.getUrlForAction when the method is called, not
     * when the stream is subscribed, so resubscribing to a returned stream reuses that URL. In
     * each chain, map sits before observeOn, so transformToDomain runs on the io scheduler. Only
     * the steps after observeOn move to the computation scheduler, and nothing here switches to a
     * UI thread. This request always carries companyCode with the fixed status 0, which callers
     * cannot change, and a null companyCode is passed on unchanged.
     */
    fun assetList(companyCode: String?) =
            mainEngine.assetList(auth.getUrlForAction(Action.AssetList), AssetListRequest(companyCode,0))
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * There is no observeOn, so unlike assetList, emissions are not moved to the computation
     * scheduler. Subscribers receive them on whatever thread the stream emits on after
     * subscribeOn(io). The id list may be null and is passed into the request as is.
     */
    fun assetLastLocation(list: List<Int>?) =
            mainEngine.assetLastLocation(auth.getUrlForAction(Action.AssetLastLocation), AssetLastLocationRequest(list))
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())

    /**
     * All five values are nullable and go into AssetLocationDetailsRequest by position, in the
     * order list, startDate, endDate, startTime, endTime. Because four of them are String?,
     * swapping two arguments still compiles.
     */
    fun assetLocationDetails(list: List<Int>?,
                             startDate: String?,
                             endDate: String?,
                             startTime: String?,
                             endTime: String?)=
            mainEngine.assetLocationDetails(auth.getUrlForAction(Action.AssetLocationDetails), AssetLocationDetailsRequest(list, startDate, endDate, startTime, endTime))
                    .map{it.transformToDomain()}
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * If a caller passes only idAsset, the request gets includeGeofence 0 and
     * includeRulesExclusions 1. Any Int is accepted for either flag, and nothing here checks it
     * before sending.
     */
    fun assetDetails(idAsset: Int?, includeGeofence: Int = 0, includeRulesExclusions: Int = 1) =
            mainEngine.assetDetails(auth.getUrlForAction(Action.AssetDetails),
                    AssetDetailsRequest(idAsset, includeGeofence, includeRulesExclusions))
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * A new AssetOptionUnitListRequest with no arguments is built on every call. The response is
     * mapped to the domain form on the io scheduler before it is handed to computation.
     */
    fun assetUnits() =
            mainEngine.assetOptionUnitList(auth.getUrlForAction(Action.AssetOptionUnitList), AssetOptionUnitListRequest())
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
    /**
     * The request takes no client argument, so whatever narrows the list must come from the URL or
     * the engine, not from this method. The result is mapped with transformToDomain like the asset
     * lookups above.
     */
    fun deviceModelListByClient() =
            mainEngine.deviceModelListByClient(auth.getUrlForAction(Action.DeviceModelListByClient), DeviceModelListByClientRequest())
                            .map { it.transformToDomain() }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())

    /**
     * Takes no parameters and follows the same build, map, io, computation chain as assetUnits.
     */
    fun assetCategoryBaseList() =
            mainEngine.assetCategoryBaseList(auth.getUrlForAction(Action.AssetCategoryBaseList), AssetCategoryBaseListRequest())
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * The caller's request model is sent as given, with no copy or check in this method. Only the
     * URL comes from auth.
     */
    fun createPinPointAsset(model: PinPointAssetCreateRequest) =
        mainEngine.pinPointAssetCreate(auth.getUrlForAction(Action.PinPointAssetCreate), model)
                .map { it.transformToDomain() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())

    /**
     * This is the same chain as createPinPointAsset, but with the update action and update model.
     * Create and update resolve separate Action keys.
     */
    fun updatePinPointAsset(model: PinPointAssetUpdateRequest) =
            mainEngine.pinPointAssetUpdate(auth.getUrlForAction(Action.PinPointAssetUpdate),model)
                    .map{it.transformToDomain()}
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())


    /**
     * The URL comes from Action.PinPointAssetDeactivate, while the engine call is assetDeactivate.
     * Renaming either one means checking both the Action entry and the engine method.
     */
    fun assetDeactivate(asset: AssetDeactivateRequest) =
            mainEngine.assetDeactivate(auth.getUrlForAction(Action.PinPointAssetDeactivate), asset)
                        .map{ it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * There is neither a map nor an observeOn. Callers receive the engine's raw response type, not
     * a domain object, and emissions stay off the computation scheduler.
     */
    fun assetGeofenceList(companyId: String?) =
            mainEngine.assetGeofence(auth.getUrlForAction(Action.AssetGeofenceList), AssetGeofenceRequest(companyId))
                    .subscribeOn(Schedulers.io())

    /**
     * Like assetGeofenceList, this returns the unmapped engine response and has no observeOn. The
     * geofence id may be null and is wrapped in the request as is.
     */
    fun assetGeofenceDetails(geofenceId: Int?) =
            mainEngine.assetGeofenceDetails(auth.getUrlForAction(Action.AssetGeofenceDetails), AssetGeofenceDetailsRequest(geofenceId))
                    .subscribeOn(Schedulers.io())

    /**
     * Unlike the geofence list and detail lookups, this response is mapped with transformToDomain
     * before the switch to computation.
     */
    fun assetGeofenceUpdate(asset: AssetGeofenceUpdateRequest) =
            mainEngine.assetGeofenceUpdate(auth.getUrlForAction(Action.AssetGeofenceUpdate), asset)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * The AssetUpdate action is separate from PinPointAssetUpdate, used by updatePinPointAsset, so
     * the two update paths send their requests to URLs resolved from separate Action keys.
     */
    fun assetUpdate(asset: AssetUpdateRequest) =
            mainEngine.assetUpdate(auth.getUrlForAction(Action.AssetUpdate), asset)
                    .map{it.transformToDomain()}
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())


    /**
     * Maps the create response with transformToDomain, unlike the unmapped geofence reads.
     */
    fun assetGeofenceCreate(assetGeofence: AssetGeofenceCreateRequest) =
        mainEngine.assetGeofenceCreate(auth.getUrlForAction(Action.AssetGeofenceCreate), assetGeofence)
                .map{ it.transformToDomain() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())

    /**
     * There is no map step, so callers get the engine's response type directly. It is still
     * delivered on the computation scheduler.
     */
    fun assetReportDetails(assetReportDetailsRequest: AssetReportDetailsRequest) =
        mainEngine.assetReportDetails(auth.getUrlForAction(Action.AssetReportDetails), assetReportDetailsRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())


    /**
     * Sends a CountryListRequest with no arguments, and the response stays unmapped.
     */
    fun getCountryList() =
    mainEngine.countryList(auth.getUrlForAction(Action.CountryList), CountryListRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())

    /**
     * countryId is a non-null Int, unlike most ids in this class. A caller holding a nullable id
     * must resolve it before calling.
     */
    fun getStateList(countryId: Int) =
            mainEngine.stateList(auth.getUrlForAction(Action.StateList), StateListRequest(countryId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())


    /**
     * The company id here is a String?, while billingDetails and the other billing lookups take an
     * Int?. The same company may therefore need converting between the two forms.
     */
    fun companyProfileDetails(idCompany: String?) =
            mainEngine.companyProfileDetails(auth.getUrlForAction(Action.CompanyProfileDetails), CompanyProfileDetailsRequest(idCompany))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * The update response is mapped with transformToDomain, but companyProfileDetails returns its
     * response unmapped. Reading and writing the profile therefore give back different kinds of
     * objects.
     */
    fun companyProfileUpdate(updatedModel: CompanyProfileUpdateRequest) =
            mainEngine.companyProfileUpdate(auth.getUrlForAction(Action.CompanyProfileUpdate), updatedModel)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Maps the user details response with transformToDomain on the io scheduler. A null idUser is
     * wrapped in the request unchanged.
     */
    fun userAccountDetails(idUser : Int?) =
            mainEngine.userAccountDetails(auth.getUrlForAction(Action.UserAccountDetails), UserAccountDetailsRequest(idUser))
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Unlike userAccountDetails, this has no map step, so callers receive the engine's response
     * type.
     */
    fun userAccountUpdate(updatedModel: UserAccountUpdateRequest) =
            mainEngine.userAccountUpdate(auth.getUrlForAction(Action.UserAccountUpdate), updatedModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * The LogoutRequest has no arguments, so which session ends depends on the URL or the engine.
     * The result is mapped with transformToDomain.
     */
    fun logout() =
        mainEngine.logout(auth.getUrlForAction(Action.UserAccountLogout), LogoutRequest())
            .map{it.transformToDomain()}
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())


    /**
     * Each billing method resolves a PinPoint-prefixed Action and returns the engine response
     * unmapped, on the computation scheduler.
     */
    fun billingDetails(idCompany: Int?) =
            mainEngine.billingProfileDetails(auth.getUrlForAction(Action.PinPointBillingProfileDetails), BillingProfileDetailsRequest(idCompany))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Sends the caller's create model unchanged. The response is not mapped.
     */
    fun billingCreate(model: BillingProfileCreateRequest) =
            mainEngine.billingProfileCreate(auth.getUrlForAction(Action.PinPointBillingProfileCreate), model)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * This is the same chain as billingCreate, with the update action and model.
     */
    fun billingUpdate(model: BillingProfileUpdateRequest) =
            mainEngine.billingProfileUpdate(auth.getUrlForAction(Action.PinPointBillingProfileUpdate), model)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Builds the request with the nullable company id. The request type is
     * BillingSubscriprionListRequest, spelled as it stands.
     */
    fun billingSubscriptionList(idCompany: Int?) =
            mainEngine.billingSubscriptionList(auth.getUrlForAction(Action.PinPointSubscriptionList), BillingSubscriprionListRequest(idCompany))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * The request is built with no arguments, so the plan list does not depend on any caller
     * value.
     */
    fun billingPaymentPlanList() =
            mainEngine.billingPaymentPlanList(auth.getUrlForAction(Action.PinPointPaymentPlanList), BillingPaymentPlanListRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Wraps the nullable company id in a BillingTransactionListRequest and returns the unmapped
     * response.
     */
    fun billingTransactionList(idCompany: Int?) =
            mainEngine.billingTransactionList(auth.getUrlForAction(Action.PinPointTransactionList), BillingTransactionListRequest(idCompany))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())

    /**
     * Sends the caller's model unchanged. There is no map step.
     */
    fun billingSubscriptionUpdate(model: BillingSubscriptionUpdateRequest) =
            mainEngine.billingSubscriptionUpdate(auth.getUrlForAction(Action.PinPointSubscriptionUpdate), model)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
    /**
     * The renew model is a SubscriptionRenewRequest, not a Billing-prefixed type, but it goes
     * through the same unmapped chain as the other billing calls.
     */
    fun billingSubscriptionRenew(model: SubscriptionRenewRequest) =
            mainEngine.billingSubscriptionRenew(auth.getUrlForAction(Action.PinPointSubscriptionRenew), model )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())


    /**
     * Each rule method takes a request model built by the caller and maps the response with
     * transformToDomain before the switch to computation.
     */
    fun assetRuleCreate(model: AssetRuleCreateRequest) =
            mainEngine.assetRuleCreate(auth.getUrlForAction(Action.AssetRuleCreate), model)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
    /**
     * Only the Action key and the model type differ from assetRuleCreate.
     */
    fun assetRuleUpdate(model: AssetRuleUpdateRequest) =
            mainEngine.assetRuleUpdate(auth.getUrlForAction(Action.AssetRuleUpdate), model)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
    /**
     * Unlike assetDetails, this lookup takes a full request model rather than an id.
     */
    fun assetRuleDetails(model: AssetRuleDetailsRequest) =
            mainEngine.assetRuleDetails(auth.getUrlForAction(Action.AssetRuleDetails), model)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
    /**
     * The rule list is filtered only by what the caller puts in the AssetRuleListRequest. This
     * method adds no values of its own.
     */
    fun assetRuleList(model: AssetRuleListRequest) =
            mainEngine.assetRuleList(auth.getUrlForAction(Action.AssetRuleList), model)
                    .map { it.transformToDomain() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
}
