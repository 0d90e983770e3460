/*
 * Drives the billing screen by loading the company's billing profile, subscriptions and
 * transactions in one combined request, caching the profile with its card number masked, and
 * handing everything to the view. Profile edits go through checkData, which compares the input
 * with the cached profile, validates only what needs it and sends an update whose success path
 * reloads the profile. Auto-renew changes go straight to the server, while plan changes first
 * fetch asset details to open a confirmation dialog. Each request is passed to add, observed on
 * the Android main thread and brackets its work with the view's progress indicator. loadData
 * should complete before edits are checked, because the change checks compare against the cached
 * profile.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.request.BillingProfileUpdateRequest
import com.meltatec.pinpointapp.data.network.request.BillingSubscriptionUpdateRequest
import com.meltatec.pinpointapp.data.network.request.CreditCard
import com.meltatec.pinpointapp.data.network.response.BillingProfileDetailsResponse
import com.meltatec.pinpointapp.data.network.response.BillingProfileUpdateResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionListResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionUpdateResponse
import com.meltatec.pinpointapp.data.network.response.BillingTransactionListResponse
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.data.network.response.TransactionResult
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.billing.model.DeviceInfo
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.utils.getDeviceImage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import java.util.ArrayList
import java.util.Calendar

class BillingPresenter : BaseDaggerPresenter<BillingPresenter.View>() {
    /**
     * Callbacks the presenter drives; the onInvalid methods may fire several at once, because
     * field validation reports every failing field rather than stopping at the first.
     */
    interface View : BaseDaggerPresenter.View {
        fun onDataReady(
            billingProfileDetailsResponse: BillingProfileDetailsResponse,
            subscriptionList: List<Subscription>,
            transactionResultList: List<TransactionResult>
        )

        fun showErrorMessageArray(errorsTextResIdsArray: List<Int>)
        fun onInvalidZipCode()
        fun onInvalidCvv()
        fun onInvalidDate()
        fun onInvalidFirstName()
        fun onInvalidLastName()
        fun onInvalidCardNumber()
        fun onBillingSaved(number: String?)
        fun onSubscriptionUpdated()
        fun showErrorDialog(errorsTextResIds: Int)
        fun showSubscriptionPlanChangeDialog(deviceInfo: DeviceInfo)
    }

    /**
     * Last profile received from the server, with its card number already masked; the change
     * checks, the card presence checks and checkData all read it, and it stays null until a load
     * succeeds.
     */
    private var billingDetails: BillingProfileDetailsResponse? = null

    /**
     * zip waits for all three responses and emits one Triple, so the view gets a single
     * onDataReady call, and an error from any source goes to handleError instead. companyID must
     * be stored and numeric, or the non-null assertion and toInt throw before any request starts.
     */
    fun loadData() {
        add(Observable.zip(
            mainInteractor.billingDetails(localStorage.companyID()!!.toInt()),
            mainInteractor.billingSubscriptionList(localStorage.companyID()!!.toInt()),
            mainInteractor.billingTransactionList(localStorage.companyID()!!.toInt()),
            Function3 { details: BillingProfileDetailsResponse,
                        subscriptions: BillingSubscriptionListResponse,
                        transactions: BillingTransactionListResponse ->
                Triple(details, subscriptions, transactions)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                this::handleLoadDataResponse,
                this::handleError
            ))
    }

    /**
     * nextPaymentDate must be non-null, because it is asserted when the asset response arrives and
     * becomes the expiry date shown in the dialog.
     */
    fun updateSubscriptionPlan(subscription: Subscription, isAnnual: Boolean) {
        add(mainInteractor.assetDetails(subscription.id_asset)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleAssetDetailsResponse(subscription.nextPaymentDate!!, it, isAnnual) },
                this::handleError
            )
        )
    }

    /**
     * The flag is sent as 1 or 0, and the method reference resolves to the handleLoadDataResponse
     * overload that matches the response type.
     */
    fun updateAutorenew(idDevice: String, autorenew: Boolean) {
        val model = BillingSubscriptionUpdateRequest(
            id_device = idDevice
        )

        model.autoRenew = if (autorenew) 1 else 0

        add(mainInteractor.billingSubscriptionUpdate(model)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                this::handleLoadDataResponse,
                this::handleError
            )
        )
    }

    /**
     * A null asset simply shows no dialog, while a non-null one must carry an idDevice because of
     * the assertion.
     */
    private fun handleAssetDetailsResponse(expDate: String, assetDetails: AssetDetails?, isAnnual: Boolean) {
        if (assetDetails != null) {
            view?.showSubscriptionPlanChangeDialog(
                DeviceInfo(assetDetails.idDevice!!,
                    assetDetails.name,
                    assetDetails.description,
                    getDeviceImage(assetDetails.idAssetCategoryBase),
                    expDate,
                    isAnnual))
        }
    }

    /**
     * No progress is shown here because saveBillingInfo already showed it; doFinally hides it once
     * the refreshed profile or an error arrives.
     */
    private fun loadDetailsAfterUpdate() {
        add(mainInteractor.billingDetails(localStorage.companyID()!!.toInt())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view?.hideProgress() }
            .subscribe(
                this::handleLoadDataResponse,
                this::handleError
            ))
    }

    /**
     * There is no doFinally here. Progress stays visible until the update-response handler either
     * hides it directly or hands off to loadDetailsAfterUpdate, which hides it.
     */
    private fun saveBillingInfo(model: BillingProfileUpdateRequest) {
        add(mainInteractor.billingUpdate(model)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .subscribe(
                ::handleLoadDataResponse,
                this::handleError
            ))
    }

    /**
     * Unchanged input ends with onBillingSaved(null) and no network call. Otherwise the fields are
     * validated, and a request is sent only if every check passes.
     */
    fun checkData(
        firstName: String,
        lastName: String,
        zipCode: String,
        cardType: String,
        cvc: String,
        cardNumber: String,
        expMonth: Int,
        extYear: Int
    ) {
        if (!isNothingChanged(
                firstName,
                lastName,
                zipCode,
                cardType,
                cvc,
                cardNumber,
                expMonth,
                extYear
            )
        ) {
            if (checkFields(
                    firstName,
                    lastName,
                    zipCode,
                    cvc,
                    cardNumber,
                    expMonth,
                    extYear
                )
            ) {
                val model = BillingProfileUpdateRequest(
                    companyId = localStorage.companyID()!!
                        .toInt()
                )

                model.apply {
                    this.firstName = firstName
                    this.lastName = lastName
                    this.zipCode = zipCode
                    this.creditCard = CreditCard(
                        expireMonth = expMonth,
                        expireYear = extYear,
                        number = cardNumber,
                        type = cardType,
                        cvv2 = cvc
                    )
                }

                // When the card is unchanged, creditCard is cleared so the update carries only the
                // name and zip code.
                if (isCardChanged(
                        cvc,
                        cardNumber,
                        expMonth,
                        extYear
                    )
                ) {
                    saveBillingInfo(model)
                } else {
                    model.creditCard = null
                    saveBillingInfo(model)
                }
            }
        } else {
            view?.onBillingSaved(null)
        }
    }

    /**
     * The card part counts as unchanged either when all card fields match the cache (CVV ignoring
     * case, stored CVV trimmed) or when the number still begins with "****". For example, matching
     * names and zip with "**** **** **** 1234" give true whatever the CVV or expiry. With no
     * cached profile the result is false.
     */
    fun isNothingChanged(
        firstName: String,
        lastName: String,
        zipCode: String,
        cardType: String,
        cvc: String,
        cardNumber: String,
        expMonth: Int,
        extYear: Int
    ): Boolean {
        var isNothingChanged = false
        if (billingDetails != null) {
            isNothingChanged = firstName == billingDetails!!.firstName
                    && lastName == billingDetails!!.lastName
                    && zipCode == billingDetails!!.zipCode
                    && ((cvc.equals(
                billingDetails!!.creditCard?.cvv2?.trim(),
                true
            )
                    && cardNumber == billingDetails!!.creditCard?.number
                    && cardType == billingDetails!!.creditCard?.type
                    && expMonth == billingDetails!!.creditCard?.expireMonth
                    && extYear == billingDetails!!.creditCard?.expireYear) || cardNumber.startsWith("****"))
        }

        return isNothingChanged
    }


    /**
     * Both this and isCardMonthPresent return true only once a loaded profile holds a card.
     */
    fun isCardYearPresent(): Boolean {
        return billingDetails?.creditCard != null
    }

    fun isCardMonthPresent(): Boolean {
        return billingDetails?.creditCard != null
    }

    /**
     * Returns a new list, newest first by the natural ordering of date, and leaves the input list
     * as it is.
     */
    fun getSortedDataByDateFromRecent(data: ArrayList<TransactionResult>): List<TransactionResult> {
        return data.sortedWith(compareByDescending { it.date })
    }

    /**
     * Each check runs even after an earlier one fails, so the view can mark every bad field in one
     * pass. Expiry, card number and CVV are checked only when isCardChanged reports a new card.
     */
    private fun checkFields(
        firstName: String,
        lastName: String,
        zipCode: String,
        cvv: String,
        cardNumber: String,
        expMonth: Int,
        expYear: Int
    ): Boolean {
        var isAllFieldsValid = true
        if (isCardChanged(
                cvv,
                cardNumber,
                expMonth,
                expYear
            )
        ) {
            // The year is treated as two digits and offset by 2000, and Calendar.MONTH is
            // zero-based, hence the +1. For example, expYear 30 becomes 2030. When the current
            // month index is 4 (month 5), an expMonth of 3 in the current year is flagged, while 5
            // passes.
            if ((expYear + 2000) < currentCalendarDate.get(Calendar.YEAR) || ((expYear + 2000) == currentCalendarDate.get(
                    Calendar.YEAR
                ) && expMonth < currentCalendarDate.get(Calendar.MONTH) + 1)
            ) {
                isAllFieldsValid = false
                view?.onInvalidDate()
            }

            if (!ValidationUtil.isCardNumberValid(cardNumber)) {
                isAllFieldsValid = false
            }

            if (!ValidationUtil.isCvcNumberValid(cvv)) {
                isAllFieldsValid = false
                view?.onInvalidCvv()
            }
        }

        // Zip rules follow the country flag stored by the last combined load.
        if (!ValidationUtil.isZipCodeValid(zipCode, isCountryUSA())) {
            isAllFieldsValid = false
            view?.onInvalidZipCode()
        }

        if (!ValidationUtil.isNameValid(lastName)) {
            isAllFieldsValid = false
            view?.onInvalidLastName()
        }

        if (!ValidationUtil.isNameValid(firstName)) {
            isAllFieldsValid = false
            view?.onInvalidFirstName()
        }

        return isAllFieldsValid
    }

    /**
     * Builds a fresh Calendar on every access, so each check reads the current time.
     */
    private val currentCalendarDate: Calendar
        get() {
            val currentCalendar = Calendar.getInstance()
            currentCalendar.timeInMillis = System.currentTimeMillis()

            return currentCalendar
        }

    private fun isCardNumberChanged(cardNumber: String): Boolean {
        return cardNumber != billingDetails?.creditCard?.number
    }

    /**
     * Card type is not compared, so changing only the type does not count as a changed card. With
     * no cached profile, the result is false.
     */
    private fun isCardChanged(cvv: String, cardNumber: String, expMonth: Int, extYear: Int): Boolean {
        // A masked number means the stored card was left untouched
        if (cardNumber.startsWith("****")) {
            return false
        }

        return if (billingDetails != null) {
            !(cvv.equals(
                billingDetails!!.creditCard?.cvv2,
                true
            )
                    && cardNumber == billingDetails!!.creditCard?.number
                    && expMonth == billingDetails!!.creditCard?.expireMonth
                    && extYear == billingDetails!!.creditCard?.expireYear)
        } else {
            false
        }
    }

    /**
     * Permission errors take priority over invalid-user-data errors, and the transaction response
     * is checked through its status field rather than statusCode.
     */
    private fun handleLoadDataResponse(response: Triple<BillingProfileDetailsResponse, BillingSubscriptionListResponse, BillingTransactionListResponse>) {
        if (response.first.statusCode == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION || response.second.statusCode == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION || response.third.status == NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION) {
            view?.onRequestError(NetworkCode.CODE_INSUFFICIENT_ACTION_PERMISSION)
        } else if (response.first.statusCode == NetworkCode.CODE_INVALID_USER_DATA || response.second.statusCode == NetworkCode.CODE_INVALID_USER_DATA || response.third.status == NetworkCode.CODE_INVALID_USER_DATA) {
            view?.onRequestError(NetworkCode.CODE_INVALID_USER_DATA)
        } else {
            // Mask the card number, keeping only its last four digits
            if (response.first.creditCard != null) {
                // For a number containing "..", only the last four characters are kept after the
                // mask prefix. Any other number is appended whole, so "1234" becomes "**** ****
                // **** 1234". The "****" prefix is what the change checks later recognise as an
                // untouched card.
                if ((response.first.creditCard!!.number).contains("..")) {
                    response.first.creditCard!!.number =
                        "**** **** **** " + response.first.creditCard!!.number.substring(
                            response.first.creditCard!!.number.length - 4,
                            response.first.creditCard!!.number.length
                        )
                } else {
                    response.first.creditCard!!.number = "**** **** **** " + response.first.creditCard!!.number
                }
            }

            billingDetails = response.first
            // A null countryShort leaves the stored flag as it was. "USA" sets it to true, and any
            // other value sets it to false.
            response.first.countryShort?.let {
                localStorage.usaSelected(it == "USA")
            }
            // Null or empty result lists reach the view as new empty lists, so the view never
            // receives null.
            view?.onDataReady(
                response.first,
                if (response.second.resultList.isNullOrEmpty()) ArrayList() else response.second.resultList!!,
                if (response.third.resultList.isNullOrEmpty()) ArrayList() else response.third.resultList!!
            )
        }
    }

    /**
     * Success and any unlisted status both reload the profile. Only 401 and the third-party error
     * code stop here, and those branches hide the progress themselves because no reload follows.
     */
    private fun handleLoadDataResponse(response: BillingProfileUpdateResponse) {
        when (response.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> loadDetailsAfterUpdate()
            401 -> {
                view?.hideProgress()
                view?.onInvalidCardNumber()
            }
            NetworkCode.THIRD_PARTY_SERVER_ERROR -> {
                view?.hideProgress()
                view?.showErrorDialog(R.string.internal_error)
            }
            else -> loadDetailsAfterUpdate()
        }
    }

    /**
     * A non-success status goes to the base class handling. Success notifies the view but does not
     * reload the subscription list.
     */
    private fun handleLoadDataResponse(response: BillingSubscriptionUpdateResponse) {
        if (response.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            super.handleResponse(response)

        } else {
            view?.onSubscriptionUpdated()
        }
    }

    /**
     * Reached from loadDetailsAfterUpdate after a save. It masks the card the same way as the
     * combined load, refreshes the cache so the next change check compares against saved data, and
     * passes the masked number to onBillingSaved.
     */
    private fun handleLoadDataResponse(response: BillingProfileDetailsResponse) {
        if (response.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            super.handleResponse(response)

        } else {
            // Mask the card number, keeping only its last four digits
            if (response.creditCard != null) {
                if ((response.creditCard!!.number).contains("..")) {
                    response.creditCard!!.number =
                        "**** **** **** " + response.creditCard!!.number.substring(
                            response.creditCard!!.number.length - 4,
                            response.creditCard!!.number.length
                        )
                } else {
                    response.creditCard!!.number = "**** **** **** " + response.creditCard!!.number
                }
            }

            billingDetails = response
            view?.onBillingSaved(response.creditCard?.number)
        }
    }

    /**
     * Reads the flag written during the combined load. It decides which zip-code rules checkFields
     * applies.
     */
    fun isCountryUSA(): Boolean {
        return localStorage.isUsaSelected()
    }
}
