/*
 * Loads an asset's details and its recent status report through mainInteractor and passes the
 * results to the view on the main thread. loadAssetDetails reads the current asset id from local
 * storage and keeps it in assetId; loadAssetStatus reuses that id, so it must run after
 * loadAssetDetails. Successful details get unit names appended to their option values before
 * reaching the view. Other status codes go to the base handleResponse.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details

import android.util.Log

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.network.request.AssetReportDetailsRequest
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

class DetailsPresenter : BaseDaggerPresenter<DetailsPresenter.View>() {

    /**
     * Set by loadAssetDetails; loadAssetStatus dereferences it with !!, so calling that method
     * first throws.
     */
    private var assetId: Int? = null

    fun loadAssetDetails() {
        assetId = App.appComponent.localStorage().currentAssetId()
        // Progress is shown on subscribe; this chain does not hide it.
        add(mainInteractor
            .assetDetails(assetId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .subscribe({ response ->
                handleResponse(response)
            },
                { throwable ->
                    log(throwable.message)
                    handleError(throwable)
                }
            )
        )
    }

    fun loadAssetStatus() {
        // The request names the company from local storage and report type 6, with this single
        // asset in the assets list.
        val request = AssetReportDetailsRequest(App.appComponent.localStorage().companyCode())
        request.idAssetReportType = 6
        request.assets = arrayListOf(assetId!!)
        add(
            mainInteractor
                .assetReportDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    Log.d("===Error", it?.message)
                }
                .doOnNext { assetReportResponse ->
                    if (assetReportResponse.assetReport?.details != null && assetReportResponse.assetReport?.details!!.size == 0) view?.onAssetStatusReceived(null) else {
                        assetReportResponse.assetReport?.let {
                            it.details?.let { report ->
                                // show at most five messages
                                if (report.size > 5)
                                    // With 8 details, only indices 0 to 4 are passed on, as a
                                    // subList view of the response list.
                                    view?.onAssetStatusReceived(report.subList(0, 5))
                                else view?.onAssetStatusReceived(report)
                            }
                        }
                    }
                }
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ }, { handleError(it) })
        )
    }

    private fun updateAssets(assetDetails: AssetDetails) {
        // Mutates the options in place: a value "55" whose unitType nameDisplay is "km" becomes
        // "55 km". Options without a unitType stay as they are.
        assetDetails.assetOptions?.forEach { option -> option.unitType?.let { option.value += " ${it.nameDisplay}" } }
        view?.onAssetDetailsLoaded(assetDetails)
    }

    /**
     * Only CODE_SUCCESSFUL reaches the view; any other status code is left to the base class
     * handler.
     */
    private fun handleResponse(multiResponse: AssetDetails) = when (multiResponse.statusCode) {
        NetworkCode.CODE_SUCCESSFUL -> updateAssets(multiResponse)
        else -> super.handleResponse(multiResponse)
    }

    interface View : BaseDaggerPresenter.View {

        fun onAssetDetailsLoaded(assetDetails: AssetDetails?)

        fun onAssetStatusReceived(messages: List<ReportDetailsResponse>?)
    }
}
