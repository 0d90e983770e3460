/*
 * Fetches the asset category list for the device type screen. Progress shows on subscribe and
 * hides when the stream ends, whether it succeeds or fails. A successful status passes the list to
 * the view, while other status codes and stream errors go to the base presenter's handlers.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType

import com.meltatec.pinpointapp.domain.model.AssetCategoryBaseList
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

class DeviceTypePresenter : BaseDaggerPresenter<DeviceTypePresenter.View>() {

    fun loadDeviceModels() {
        add(
            mainInteractor.assetCategoryBaseList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe(
                    { handleResponse(it) },
                    { handleError(it) }
                )
        )
    }

    private fun handleResponse(response: AssetCategoryBaseList) {
        when (response.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                // resultList may be null here; the view skips filling the grid in that case.
                view?.onCategoryListReady(response.resultList)
            }
            else -> {
                super.handleResponse(response)
            }
        }
    }

    /**
     * Implemented by the fragment to receive the loaded categories.
     */
    interface View : BaseDaggerPresenter.View {
        fun onCategoryListReady(resultList: List<ResultAssetCategory>?)
    }
}
