/*
 * Loads the current asset's rule exclusions and sends the user's speed and idle alert settings for
 * that asset to the server. assetDetails fetches details for the asset id held in localStorage and
 * passes the exclusions to the view on the main thread. deviceSettingsUpdate runs four requests
 * strictly in sequence: enable or disable the speed rule, then the idle rule, then set the speed
 * threshold, then the idle threshold. Each request is built from the shared
 * deviceSettingsUpdateModel, so the view must fill that model before calling deviceSettingsUpdate.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings

import android.util.Log

import com.meltatec.pinpointapp.data.exception.EmptyAssetRulesException
import com.meltatec.pinpointapp.data.network.request.AssetRuleUpdateRequest
import com.meltatec.pinpointapp.data.network.request.AssetUpdateRequest
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetRuleExclusion
import com.meltatec.pinpointapp.domain.model.DeviceSettingsUpdateModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

class DeviceSettingsPresenter : BaseDaggerPresenter<DeviceSettingsPresenter.View>() {

    /**
     * Filled in from outside, then read only when each request is built. The first request is
     * built as soon as deviceSettingsUpdate is called, but the other three are built inside
     * flatMap once the previous call succeeds, so later edits to the model can reach them.
     */
    val deviceSettingsUpdateModel = DeviceSettingsUpdateModel()

    interface View : BaseDaggerPresenter.View {
        fun onAssetRulesReceived(assetRules: List<AssetRuleExclusion>)

        fun onDeviceSettingsUpdated()
    }


    fun assetDetails() {
        add(mainInteractor.assetDetails(localStorage.currentAssetId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Logs each received details object under a fixed tag.
                    Log.d("----", it.toString())
                    handleAssetDetailsResponse(it)
                }, { err ->
                    view?.hideProgress()
                    // On failure, progress is hidden here; on success it is hidden in
                    // handleAssetDetailsResponse instead.
                    handleError(err)
                }))
    }

    fun deviceSettingsUpdate() {
        add(mainInteractor.assetUpdate(createSpeedEnablingUpdateRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    mainInteractor.assetUpdate(createIdleEnablingUpdateRequest())
                            .flatMap {
                                mainInteractor.assetRuleUpdate(createSpeedLimitUpdateRequest())
                                    .flatMap {
                                        mainInteractor.assetRuleUpdate(createIdleTimeUpdateRequest())
                                    }
                            }
                }.doOnSubscribe {
                    view?.showProgress()
                }.doFinally {
                    view?.hideProgress()
                }.subscribe({
                    view?.onDeviceSettingsUpdated()
                }, {
                    // The first failing request ends the chain, so any later requests are never
                    // sent.
                    handleError(it)
                }))
    }

    private fun handleAssetDetailsResponse(details: AssetDetails) {
        // A missing exclusion list is treated as an error rather than an empty list, and the view
        // is not called.
        if (details.assetRulesExclusions == null) {
            throw EmptyAssetRulesException()
        }

        view?.hideProgress()
        view?.onAssetRulesReceived(details.assetRulesExclusions!!)
    }

    private fun createSpeedEnablingUpdateRequest(): AssetUpdateRequest {
        val request = AssetUpdateRequest(localStorage.currentAssetId())

        // If the flag is null, the request carries only the asset id. For example, true with rule
        // id 7 sets enableAssetRule to 7, and false sets disableAssetRule to 7.
        deviceSettingsUpdateModel.speedAlertEnable?.let {
            if (it) {
                request.enableAssetRule = deviceSettingsUpdateModel.speedAlertForRuleId
            } else {
                request.disableAssetRule = deviceSettingsUpdateModel.speedAlertForRuleId
            }
        }

        return request
    }

    private fun createIdleEnablingUpdateRequest(): AssetUpdateRequest {
        val request = AssetUpdateRequest(localStorage.currentAssetId())

        // Same rule as the speed request, using the idle flag and the idle rule id.
        deviceSettingsUpdateModel.idleAlertEnable?.let {
            if (it) {
                request.enableAssetRule = deviceSettingsUpdateModel.idleAlertForRuleId
            } else {
                request.disableAssetRule = deviceSettingsUpdateModel.idleAlertForRuleId
            }
        }

        return request
    }

    private fun createSpeedLimitUpdateRequest(): AssetRuleUpdateRequest {
        // Targets the speed rule by its id, not by the asset id.
        val request = AssetRuleUpdateRequest(deviceSettingsUpdateModel.speedAlertForRuleId)
        request.threshold = deviceSettingsUpdateModel.speedAlertLimit
        return request
    }

    private fun createIdleTimeUpdateRequest(): AssetRuleUpdateRequest {
        // Same shape as the speed limit request: the idle rule id with the idle time as its
        // threshold.
        val request = AssetRuleUpdateRequest(deviceSettingsUpdateModel.idleAlertForRuleId)
        request.threshold = deviceSettingsUpdateModel.idleAlertTime
        return request
    }
}
