/*
 * Lists the remote operations the client can call. Each has the operation name sent to the server
 * and a flag for whether the call runs under a stored user. Auth.getUrlForAction reads both: the
 * name becomes the first path segment, and the flag decides whether the stored user name joins the
 * path and whether the user secret joins the signing key.
 */
package com.meltatec.pinpointapp.data.network

/**
 * actionName is the exact string placed in the URL and signed, so a constant can be renamed freely
 * but editing its string changes the request. isPrivate true makes Auth read the user name and
 * secret key from prefs on each call.
 */
enum class Action(val actionName: String, val isPrivate: Boolean) {
    NONE("", true),
    /**
     * Public: Auth builds this path from the application key alone and signs it with only the
     * application secret, so no stored user data is read.
     */
    UserLogin("UserAccountLogin", false),
    PinpointPasswordReset("PinPointPasswordReset", false),
    UserPinPointSignUp("PinPointUserSignUp", false),
    UserDetails("UserAccountDetails", true),
    AssetList("AssetList", true),
    AssetDetails("AssetDetails", true),
    AssetOptionUnitList("AssetOptionUnitList", false),
    AssetLastLocation("AssetLastLocation", true),
    AssetLocationDetails("AssetLocationDetails", true),
    CompanyProfileDetails("CompanyProfileDetails", true),
    CourseRelationshipList("CourseRelationshipList", true),
    CartDetailsList("CartDetailsList", true),
    CompanyCartsRoundDetails("CompanyCartsRoundDetails", true),
    CartReportByType("CartReportByType", true),
    CourseGeofenceDetails("CourseGeofenceDetails", true),
    CartShutdown("CartShutdown", true),
    CartControlRestore("CartControlRestore", true),
    CartMessageList("CartMessageList", true),
    /**
     * The constant name ends in Sent, but the string placed in the URL is CartMessageSend.
     */
    CartMessageSent("CartMessageSend", true),
    CartLastLocation("CartLastLocation", true),
    CourseGPSVectorDetails("CourseGPSVectorDetails", false),
    DeviceModelListByClient("DeviceModelListByClient", true),
    MemberDetails("MemberDetails", false),
    MemberUpdate("MemberUpdate", false),
    MemberPasswordReset("MemberPasswordReset", true),
    MemberPasswordUpdate("MemberPasswordUpdate", false),
    CountryList("CountryList", true),
    StateList("StateList", true),
    AssetGeofenceList("AssetGeofenceList", true),
    AssetGeofenceDetails("AssetGeofenceDetails", true),
    AssetUpdate("AssetUpdate", true),
    AssetCategoryBaseList("AssetCategoryBaseList", true),
    PinPointAssetCreate("PinPointAssetCreate", true),
    PinPointAssetUpdate("PinPointAssetUpdate", true),
    PinPointAssetDeactivate("PinPointAssetDeactivate", true),
    AssetGeofenceUpdate("AssetGeofenceUpdate", true),
    AssetGeofenceCreate("AssetGeofenceCreate", true),
    CompanyProfileUpdate("CompanyProfileUpdate", true),
    /**
     * Has the same actionName as UserDetails, so both constants yield the same path for the same
     * timestamp.
     */
    UserAccountDetails("UserAccountDetails", true),
    UserAccountUpdate("UserAccountUpdate", true),
    UserAccountLogout("UserAccountLogout", true),
    AssetReportDetails("AssetReportDetails", true),
    PinPointBillingProfileCreate("PinPointBillingProfileCreate", true),
    PinPointBillingProfileDetails("PinPointBillingProfileDetails", true),
    PinPointBillingProfileUpdate("PinPointBillingProfileUpdate", true),
    PinPointSubscriptionList("PinPointSubscriptionList", true),
    PinPointSubscriptionUpdate("PinPointSubscriptionUpdate", true),
    PinPointTransactionList("PinPointTransactionList", true),
    PinPointPaymentPlanList("PinPointPaymentPlanList", true),
    PinPointSubscriptionRenew("PinPointSubscriptionRenew", true),
    AssetRuleCreate("AssetRuleCreate", true),
    AssetRuleUpdate("AssetRuleUpdate", true),
    AssetRuleDetails("AssetRuleDetails", true),
    AssetRuleList("AssetRuleList", true),
}
