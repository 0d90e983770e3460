/*
 * Loads billing payment plans and creates assets through mainInteractor, and handles the results
 * on the Android main thread. Each request shows progress when it is subscribed and hides it when
 * the stream ends. Its subscription is registered with add. Asset-creation results are routed by
 * status code to View callbacks. Codes that no branch matches go to the base presenter's
 * handleResponse, and stream errors go to handleError. A successful plan list also stores its
 * first plan in paymentPlan.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice

import com.meltatec.pinpointapp.data.network.request.PinPointAssetCreateRequest
import com.meltatec.pinpointapp.data.network.response.BillingPaymentPlanListResponse
import com.meltatec.pinpointapp.data.network.response.PaymentPlan
import com.meltatec.pinpointapp.domain.model.PinPointAssetCreateModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

class AddDevicePresenter : BaseDaggerPresenter<AddDevicePresenter.View>() {

    /**
     * Set to the first plan of the latest successful plan list. It keeps its old value, which may
     * be null, when that list is empty.
     */
    var paymentPlan: PaymentPlan? = null

    interface View : BaseDaggerPresenter.View {
        fun onDeviceSaved(deviceId: Int?)
        fun onDeviceAlreadyTakenError()
        fun onAssetExistsError()
        fun onInvalidDeviceIdError()
        fun onUserHasSameAssetError(displayIdField: String)
        fun onPaymentFailed()
        fun onPaymentPlanReady(paymentPlans: List<PaymentPlan>)
        fun onInternalError()
    }

    fun loadPaymentPlans() {
        add(
            mainInteractor.billingPaymentPlanList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                }.subscribe({
                handlePaymentPlanResponse(it)
            }, {
                handleError(it)
            })
        )
    }

    fun saveAsset(model: PinPointAssetCreateRequest) {
        add(
            mainInteractor.createPinPointAsset(model)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                }.subscribe({
                handleResponse(it)
            }, {
                handleError(it)
            })
        )
    }

    // Maps server status codes of the asset creation to view callbacks
    private fun handleResponse(it: PinPointAssetCreateModel) {
        when (it.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                view?.onDeviceSaved(it.id_asset)
            }

            NetworkCode.CODE_INTERNAL_SYSTEM_ERROR -> {
                view?.onInternalError()
            }

            // The server message is passed as-is, or as an empty string when it is null.
            217 -> {
                view?.onUserHasSameAssetError(it.message ?: "")
            }

            502 -> {
                val propertyName = it.errorDetailsModel?.propertyName
                // This match is case-sensitive, like the "name" check below. A duplicate device id is
                // shown to the user as the serial number.
                if (propertyName.equals("id_device", false)) {
                    view?.onUserHasSameAssetError("serial number")
                } else if (propertyName == "name") {
                    view?.onAssetExistsError()
                } else {
                    // Any other property name is shown directly. The !! throws a
                    // NullPointerException if the error details or their property name are null.
                    view?.onUserHasSameAssetError(it.errorDetailsModel?.propertyName!!)
                }
            }

            401 -> {
                // The order of checks matters: an "id" property takes precedence over
                // errorDetailsArray. Only the first array entry is checked for the "The payment"
                // prefix, so ["The payment was declined"] gives onPaymentFailed. When neither
                // details field is present, no callback is called.
                if (it.errorDetailsModel != null && it.errorDetailsModel.propertyName == "id") {
                    view?.onInvalidDeviceIdError()
                } else if (it.errorDetailsArray != null && it.errorDetailsArray[0].startsWith("The payment")) {
                    view?.onPaymentFailed()
                } else if (it.errorDetailsArray != null) {
                    view?.onInvalidDeviceIdError()
                }
            }

            216 -> {
                view?.onPaymentFailed()
            }

            206 -> {
                view?.onDeviceAlreadyTakenError()
            }

            else -> {
                super.handleResponse(it)
            }
        }
    }

    private fun handlePaymentPlanResponse(response: BillingPaymentPlanListResponse) {
        when (response.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                // An empty list still reaches onPaymentPlanReady, so the view decides how to show
                // that no plans exist.
                if (response.resultList.isNotEmpty()) {
                    paymentPlan = response.resultList[0]
                }
                view?.onPaymentPlanReady(response.resultList)
            }
            else -> {
                super.handleResponse(response)
            }
        }
    }
}
