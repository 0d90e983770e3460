package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings

import com.meltatec.pinpointapp.data.network.request.BillingSubscriptionUpdateRequest
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionListResponse
import com.meltatec.pinpointapp.data.network.response.BillingSubscriptionUpdateResponse
import com.meltatec.pinpointapp.data.network.response.Subscription
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Auto-renew setting per device: loads the company's subscriptions and saves the ones whose
 * autoRenewal was changed.
 */
class RenewSettingsPresenter : BaseDaggerPresenter<RenewSettingsPresenter.View>() {

    interface View : BaseDaggerPresenter.View {
        fun onSubscriptionsLoaded(subscriptions: List<Subscription>)
        fun onSettingsSaved()
    }

    /**
     * autoRenewal of each loaded subscription by id_device, as the server sent it. The list items
     * themselves are edited in place by the adapter.
     */
    private val loadedAutoRenewal = HashMap<String, Int?>()

    fun loadSubscriptions() {
        add(mainInteractor.billingSubscriptionList(localStorage.companyID()!!.toInt())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                this::handleListResponse,
                this::handleError
            ))
    }

    /**
     * Sends one update per subscription whose autoRenewal differs from the loaded value, one after
     * another. With no change nothing is sent and the view is told at once.
     */
    fun saveSettings(subscriptions: List<Subscription>) {
        val changed = subscriptions.filter {
            it.id_device != null && loadedAutoRenewal.containsKey(it.id_device) &&
                    loadedAutoRenewal[it.id_device] != it.autoRenewal
        }
        if (changed.isEmpty()) {
            view?.onSettingsSaved()
            return
        }
        add(Observable.fromIterable(changed)
            .concatMap { subscription ->
                val model = BillingSubscriptionUpdateRequest(subscription.id_device)
                model.autoRenew = if (subscription.autoRenewal == 1) 1 else 0
                mainInteractor.billingSubscriptionUpdate(model)
                    .map { response -> Pair(subscription, response) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleUpdateResponse(it.first, it.second) },
                this::handleError,
                { view?.onSettingsSaved() }
            ))
    }

    private fun handleListResponse(response: BillingSubscriptionListResponse) {
        if (response.statusCode == 1) {
            loadedAutoRenewal.clear()
            response.resultList.forEach { subscription ->
                subscription.id_device?.let { loadedAutoRenewal[it] = subscription.autoRenewal }
            }
            view?.onSubscriptionsLoaded(response.resultList)
        } else {
            handleResponse(response)
        }
    }

    private fun handleUpdateResponse(subscription: Subscription, response: BillingSubscriptionUpdateResponse) {
        if (response.statusCode == 1) {
            subscription.id_device?.let { loadedAutoRenewal[it] = subscription.autoRenewal }
        } else {
            handleResponse(response)
        }
    }
}
