/*
 * Declares Retrofit POST calls that each return an RxJava Observable of their response type. No
 * call has a fixed path: the caller passes the whole relative path through @Url, and Retrofit
 * resolves it against the client's base URL. The operation, its user segment and its signature
 * therefore come entirely from that string, such as one built by Auth.getUrlForAction. The payload
 * is sent as the request body through the Retrofit instance's converter. With the RxJava2 adapter,
 * each subscription runs the request once and emits the decoded body or an error.
 */
package com.meltatec.pinpointapp.data.network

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
import com.meltatec.pinpointapp.data.network.response.AssetCategoryBaseListResponse
import com.meltatec.pinpointapp.data.network.response.AssetDeactivateResponse
import com.meltatec.pinpointapp.data.network.response.AssetDetailsResponse
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceCreateResponse
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceListResponse
import com.meltatec.pinpointapp.data.network.response.AssetLastLocationResponse
import com.meltatec.pinpointapp.data.network.response.AssetListResponse
import com.meltatec.pinpointapp.data.network.response.AssetLocationDetailsResponse
import com.meltatec.pinpointapp.data.network.response.AssetOptionsUnitListResponse
import com.meltatec.pinpointapp.data.network.response.AssetReportDetailsResponse
import com.meltatec.pinpointapp.data.network.response.AssetRuleCreateResponse
import com.meltatec.pinpointapp.data.network.response.AssetRuleDetailsResponse
import com.meltatec.pinpointapp.data.network.response.AssetRuleListResponse
import com.meltatec.pinpointapp.data.network.response.AssetRuleUpdateResponse
import com.meltatec.pinpointapp.data.network.response.AssetUpdateResponse
import com.meltatec.pinpointapp.data.network.response.BillingPaymentPlanListResponse
import com.meltatec.pinpointapp.data.network.response.BillingProfileCreateResponse
import com.meltatec.pinpointapp.data.network.response.BillingProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.BillingProfileUpdateResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionListResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionRenewResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionUpdateResponse
import com.meltatec.pinpointapp.data.network.response.BillingTransactionListResponse
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.CompanyProfileUpdateResponse
import com.meltatec.pinpointapp.data.network.response.CountryListResponse
import com.meltatec.pinpointapp.data.network.response.DeviceModelListByClientResponse
import com.meltatec.pinpointapp.data.network.response.LogoutResponse
import com.meltatec.pinpointapp.data.network.response.PinPointAssetCreateResponse
import com.meltatec.pinpointapp.data.network.response.PinPointAssetUpdateResponse
import com.meltatec.pinpointapp.data.network.response.StateListResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.UserAccountUpdateResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Сетевые операции, исключая авторизацию пользователей
 */
interface MainEngine {

    /**
     * Takes the same request type as AuthEngine.userAccountDetails but decodes into
     * UserAccountDetailsFullResponse. Both Action constants named UserAccountDetails are private.
     */
    @POST
    fun userAccountDetails(@Url url: String, @Body payload: UserAccountDetailsRequest): Observable<UserAccountDetailsFullResponse>

    /**
     * Corresponds to Action.UserAccountLogout, which is private, so its path is signed with the
     * stored user secret appended.
     */
    @POST
    fun logout(@Url url: String, @Body payload: LogoutRequest): Observable<LogoutResponse>

    /**
     * Action.AssetList is private, so the path carries the stored user name segment.
     */
    @POST
    fun assetList(@Url url: String, @Body payload: AssetListRequest): Observable<AssetListResponse>

    /**
     * Action.AssetLastLocation is private and needs the stored user name and secret when its path
     * is built.
     */
    @POST
    fun assetLastLocation(@Url url: String, @Body payload: AssetLastLocationRequest): Observable<AssetLastLocationResponse>

    /**
     * Takes the same request as AuthEngine.companyProfileDetails but decodes into
     * CompanyProfileDetailsFullResponse. Action.CompanyProfileDetails is private.
     */
    @POST
    fun companyProfileDetails(@Url url: String, @Body payload: CompanyProfileDetailsRequest): Observable<CompanyProfileDetailsFullResponse>

    /**
     * Action.AssetDetails is private, so the signing key includes the stored user secret.
     */
    @POST
    fun assetDetails(@Url url: String, @Body payload: AssetDetailsRequest): Observable<AssetDetailsResponse>

    /**
     * Action.AssetLocationDetails is private, so both the path and the signature depend on the
     * stored user name and secret.
     */
    @POST
    fun assetLocationDetails(@Url url: String, @Body payload: AssetLocationDetailsRequest): Observable<AssetLocationDetailsResponse>

    /**
     * The method name lacks the List suffix, but it returns AssetGeofenceListResponse. The Action
     * with the matching string is AssetGeofenceList, which is private.
     */
    @POST
    fun assetGeofence(@Url url: String, @Body payload: AssetGeofenceRequest): Observable<AssetGeofenceListResponse>

    /**
     * Action.CompanyProfileUpdate is private.
     */
    @POST
    fun companyProfileUpdate(@Url url: String, @Body payload: CompanyProfileUpdateRequest): Observable<CompanyProfileUpdateResponse>

    /**
     * Action.CountryList is marked private, so its path needs the stored user name and secret.
     */
    @POST
    fun countryList(@Url url: String, @Body body: CountryListRequest): Observable<CountryListResponse>

    /**
     * Action.StateList is also marked private, like CountryList.
     */
    @POST
    fun stateList(@Url url: String, @Body body: StateListRequest): Observable<StateListResponse>

    /**
     * AssetOptionUnitList is one of the few public Actions used here: its path has no user segment
     * and is signed with the application secret alone.
     */
    @POST
    fun assetOptionUnitList(@Url url: String, @Body payload: AssetOptionUnitListRequest): Observable<AssetOptionsUnitListResponse>

    /**
     * Action.AssetCategoryBaseList is private.
     */
    @POST
    fun assetCategoryBaseList(
        @Url url: String,
        @Body payload: AssetCategoryBaseListRequest
    ): Observable<AssetCategoryBaseListResponse>

    /**
     * Action.PinPointAssetUpdate is separate from AssetUpdate further down. Both are private but
     * name different server operations and take different request types.
     */
    @POST
    fun pinPointAssetUpdate(@Url url: String, @Body payload: PinPointAssetUpdateRequest): Observable<PinPointAssetUpdateResponse>

    /**
     * Action.PinPointAssetCreate is private.
     */
    @POST
    fun pinPointAssetCreate(@Url url: String, @Body payload: PinPointAssetCreateRequest): Observable<PinPointAssetCreateResponse>

    /**
     * Action.AssetGeofenceDetails is private.
     */
    @POST
    fun assetGeofenceDetails(@Url url: String, @Body body: AssetGeofenceDetailsRequest): Observable<AssetGeofenceDetailsResponse>

    /**
     * Action.UserAccountUpdate is private, so its path embeds the user name currently stored in
     * prefs.
     */
    @POST
    fun userAccountUpdate(@Url url: String, @Body payload: UserAccountUpdateRequest): Observable<UserAccountUpdateResponse>

    /**
     * Action.AssetGeofenceUpdate is private.
     */
    @POST
    fun assetGeofenceUpdate(@Url url: String, @Body body: AssetGeofenceUpdateRequest): Observable<AssetUpdateResponse>

    /**
     * Action.AssetGeofenceCreate is private.
     */
    @POST
    fun assetGeofenceCreate(@Url url: String, @Body body: AssetGeofenceCreateRequest): Observable<AssetGeofenceCreateResponse>

    /**
     * The Action with the matching operation is PinPointAssetDeactivate, which is private.
     */
    @POST
    fun assetDeactivate(@Url url: String, @Body body: AssetDeactivateRequest): Observable<AssetDeactivateResponse>

    /**
     * Corresponds to Action.AssetUpdate, which is separate from PinPointAssetUpdate above.
     */
    @POST
    fun assetUpdate(@Url url: String, @Body body: AssetUpdateRequest): Observable<AssetUpdateResponse>

    /**
     * Action.DeviceModelListByClient is private.
     */
    @POST
    fun deviceModelListByClient(@Url url: String, @Body payload: DeviceModelListByClientRequest):
            Observable<DeviceModelListByClientResponse>

    /**
     * Action.AssetReportDetails is private.
     */
    @POST
    fun assetReportDetails(@Url url: String, @Body body: AssetReportDetailsRequest): Observable<AssetReportDetailsResponse>

    /**
     * The billing calls correspond to Action constants prefixed PinPoint, starting with
     * PinPointBillingProfileCreate. All eight of those constants are private.
     */
    @POST
    fun billingProfileCreate(
        @Url url: String, @Body body: BillingProfileCreateRequest
    ): Observable<BillingProfileCreateResponse>

    /**
     * Corresponds to Action.PinPointBillingProfileDetails.
     */
    @POST
    fun billingProfileDetails(
        @Url url: String, @Body body: BillingProfileDetailsRequest
    ): Observable<BillingProfileDetailsResponse>

    /**
     * Corresponds to Action.PinPointBillingProfileUpdate.
     */
    @POST
    fun billingProfileUpdate(
        @Url url: String, @Body body: BillingProfileUpdateRequest
    ): Observable<BillingProfileUpdateResponse>

    /**
     * Corresponds to Action.PinPointSubscriptionList, and its request class is named
     * BillingSubscriprionListRequest as it stands.
     */
    @POST
    fun billingSubscriptionList(
        @Url url: String, @Body body: BillingSubscriprionListRequest
    ): Observable<BillingSubscriptionListResponse>

    /**
     * Corresponds to Action.PinPointSubscriptionUpdate.
     */
    @POST
    fun billingSubscriptionUpdate(
        @Url url: String, @Body body: BillingSubscriptionUpdateRequest
    ): Observable<BillingSubscriptionUpdateResponse>

    /**
     * Corresponds to Action.PinPointTransactionList.
     */
    @POST
    fun billingTransactionList(
        @Url url: String, @Body body: BillingTransactionListRequest
    ): Observable<BillingTransactionListResponse>

    /**
     * Corresponds to Action.PinPointPaymentPlanList.
     */
    @POST
    fun billingPaymentPlanList(
        @Url url: String, @Body body: BillingPaymentPlanListRequest
    ): Observable<BillingPaymentPlanListResponse>

    /**
     * Corresponds to Action.PinPointSubscriptionRenew. Its request class,
     * SubscriptionRenewRequest, has no Billing prefix, unlike the other billing requests.
     */
    @POST
    fun billingSubscriptionRenew(
        @Url url: String, @Body body: SubscriptionRenewRequest
    ): Observable<BillingSubscriptionRenewResponse>

    /**
     * The asset rule calls correspond to AssetRuleCreate, AssetRuleUpdate, AssetRuleDetails and
     * AssetRuleList, all four private.
     */
    @POST
    fun assetRuleCreate(
        @Url url: String, @Body body: AssetRuleCreateRequest
    ): Observable<AssetRuleCreateResponse>

    /**
     * Corresponds to Action.AssetRuleUpdate.
     */
    @POST
    fun assetRuleUpdate(
        @Url url: String, @Body body: AssetRuleUpdateRequest
    ): Observable<AssetRuleUpdateResponse>

    /**
     * Corresponds to Action.AssetRuleDetails.
     */
    @POST
    fun assetRuleDetails(
        @Url url: String, @Body body: AssetRuleDetailsRequest
    ): Observable<AssetRuleDetailsResponse>

    /**
     * Corresponds to Action.AssetRuleList.
     */
    @POST
    fun assetRuleList(
        @Url url: String, @Body body: AssetRuleListRequest
    ): Observable<AssetRuleListResponse>
}
