/*
 * Loads the client's device models and turns them into a list ready for a picker. loadDeviceModels
 * registers the request with the inherited add. It observes the result on the main thread and
 * shows progress from subscription until the stream ends, whether it succeeds or fails. A status
 * code other than success goes to the base handleResponse, and a stream error goes to handleError.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo

import com.meltatec.pinpointapp.domain.model.DeviceModelListByClient
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

class DeviceInfoPresenter : BaseDaggerPresenter<DeviceInfoPresenter.View>(){
    fun loadDeviceModels() {
        add(mainInteractor.deviceModelListByClient()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { getView()?.showProgress() }
                .doFinally { getView()?.hideProgress() }
                .subscribe({
                    handleResponse(it)
                }, {
                    handleError(it)
                }))
    }

    private fun handleResponse(it: DeviceModelListByClient) {
        // Only CODE_SUCCESSFUL reaches the view; any other code is left to the base class.
        if (it.statusCode != NetworkCode.CODE_SUCCESSFUL) {
            super.handleResponse(it)
        } else {
            // A null resultList reaches the view as null; toMutableList makes a new list, so the
            // response object is not changed.
            getView()?.onDeviceModelsReady(it.resultList
                    ?.toMutableList()
                    ?.apply {
                        // The placeholder has a null id, so the loop, which also visits index 0,
                        // matches it to no model. For example, ids [2, 5] become [placeholder, "US
                        // Utility Tracker", model 5 unchanged].
                        add(0, ResultDeviceModel(null,
                                "Select Device Model"))
                        // Model ids 2 and 7 get display names
                        for (i in 0 until size) {
                            if (this[i].idDeviceModel == 2) {
                                this[i] = ResultDeviceModel(this[i].idDeviceModel, "US Utility Tracker")
                            } else if (this[i].idDeviceModel == 7) {
                                this[i] = ResultDeviceModel(this[i].idDeviceModel, "Global Utility Tracker")
                            }
                        }
                    })
        }
    }

    interface View : BaseDaggerPresenter.View {
        fun onDeviceModelsReady(resultList: MutableList<ResultDeviceModel>?)
    }
}
