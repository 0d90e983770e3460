/*
 * Gathers card and billing data into one shared BillingProfileCreateRequest, sends it through
 * mainInteractor and reports the result to the view. Call order matters: saveCreditCardInfo must
 * run before handleBillingData, because handleBillingData fills the remaining fields and sends at
 * once. The response is routed by status code to the success path, a card error, or the base
 * handler.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding

import com.meltatec.pinpointapp.common.isSame
import com.meltatec.pinpointapp.data.network.request.BillingProfileCreateRequest
import com.meltatec.pinpointapp.data.network.request.CreditCard
import com.meltatec.pinpointapp.data.network.response.BillingProfileCreateResponse
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.model.BillingInfo
import com.meltatec.pinpointapp.presentation.ui.model.CardUI

import io.reactivex.android.schedulers.AndroidSchedulers

class BoardingPresenter : BaseDaggerPresenter<BoardingPresenter.View>() {

    /**
     * Holds the last card accepted; comparing against it skips rebuilding the request's card when
     * the same card is submitted again.
     */
    private var card: CardUI? = null
    private val billingCreateRequest = BillingProfileCreateRequest()

    fun saveCreditCardInfo(card: CardUI) {
        if (!this.card.isSame(card)) {
            this.card = card
            // Spaces are removed from the number, so "4111 1111 1111 1111" becomes
            // "4111111111111111".
            billingCreateRequest.creditCard = CreditCard(
                card.expMonth,
                card.expYear,
                card.number.replace(" ", ""),
                card.cardType,
                card.cvc.toString()
            )
        }
    }

    private fun sendBillingInfo() {
        // Results are observed on the main thread so the view callbacks run there, and doFinally
        // hides the progress after success, error or disposal.
        add(
            mainInteractor.billingCreate(billingCreateRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                }
                .subscribe(
                    { handleBillingInfoResponse(it) },
                    { handleError(it) })
        )
    }

    // 1 means the billing profile was created, 401 means the card was rejected
    private fun handleBillingInfoResponse(it: BillingProfileCreateResponse) {
        when (it.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                // The billing flag is stored before the view is told, and the view then opens the
                // home screen.
                localStorage.setBillingActive(true)
                view?.onBillingSaved()
            }
            401 -> view?.onCreditCardError()
            else -> super.handleResponse(it)
        }
    }

    fun handleBillingData(billingInfo: BillingInfo) {
        billingCreateRequest.also {
            it.firstName = billingInfo.firstName
            it.lastName = billingInfo.lastName
            it.address1 = billingInfo.address
            it.idState = billingInfo.idState
            it.otherState = billingInfo.otherState
            it.idCountry = billingInfo.idCountry
            // The company ID comes from local storage, not from the form; when none is stored,
            // idCompany becomes null.
            it.idCompany = localStorage.companyID()?.toInt()
            it.phoneNumber = billingInfo.phoneNumber
            it.zipCode = billingInfo.zipCode
            it.city = billingInfo.city
        }
        // Each call sends the whole request again, so a second submit posts the same card with the
        // updated billing fields.
        sendBillingInfo()
    }

    fun setHomeScreenDisplayed() {
        localStorage.setHomeScreenDisplayed(true)
    }

    interface View : BaseDaggerPresenter.View {
        fun onBillingSaved()
        fun onCreditCardError()
    }
}
