/*
 * Presenter for an edit-device screen that loads the current asset's details, saves name and
 * description edits followed by a category update, and deactivates the asset. Each action
 * subscribes to an interactor call observed on the main thread, shows progress until it ends, and
 * sends the result to the handleResponse overload matching its type. A result that is null or not
 * successful goes on to the BaseModel overload. Loaded details fill assetDetails and
 * assetCategoryId, which later updates and change checks read.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.network.request.AssetDeactivateRequest
import com.meltatec.pinpointapp.data.network.request.AssetUpdateRequest
import com.meltatec.pinpointapp.data.network.request.PinPointAssetUpdateRequest
import com.meltatec.pinpointapp.domain.model.AssetDeactivateModel
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.BaseModel
import com.meltatec.pinpointapp.domain.model.PinPointAssetUpdate
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.flow.account.data.EditDeviceData
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

class EditDevicePresenter: BaseDaggerPresenter<EditDevicePresenter.View>() {

    /**
     * Category of the last successfully loaded asset, used when no new category was picked.
     */
    private var assetCategoryId: Int? = null
    /**
     * Set from outside the presenter; null or -1 means no new category was chosen.
     */
    var assetUpdateCategoryId: Int? = null

    var assetDetails: AssetDetails? = null
    var isDeleteAssetAction = false

    fun assetDetails() {
        add(mainInteractor.assetDetails(localStorage.currentAssetId())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({handleResponse(it)}, {handleError(it)}))
    }

    /**
     * The category request is built and sent only after the name and description update emits.
     * Only its PinPointAssetUpdate result reaches the view, and an error in either call goes to
     * handleError.
     */
    fun updateAsset(name: String?, description: String?) {
        val request = AssetUpdateRequest(localStorage.currentAssetId())
        request.name = name
        request.description = description
        add(mainInteractor.assetUpdate(request).flatMap {
            val request = PinPointAssetUpdateRequest(localStorage.currentAssetId())
            // -1 falls back to the category loaded with the asset details
            request.idAssetCategoryBase = if(assetUpdateCategoryId != null && assetUpdateCategoryId != -1) assetUpdateCategoryId else assetCategoryId
            mainInteractor.updatePinPointAsset(request)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({handleResponse(it)}, {handleError(it)}))
    }

    fun deactivateAsset() {
        add(mainInteractor.assetDeactivate(AssetDeactivateRequest(localStorage.currentAssetId()))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({handleResponse(it)}, {handleError(it)}))
    }

    /**
     * If details are not loaded yet, the stored values read as null, so any non-null name counts
     * as a change. A picked category such as 5 returns true even when both texts match.
     */
    fun isSomethingChanged(editDeviceData: EditDeviceData): Boolean {
        return (editDeviceData.name != assetDetails?.name || editDeviceData.description != assetDetails?.description || (assetUpdateCategoryId != null && assetUpdateCategoryId!= -1))
    }

    /**
     * On success, stores the details and their category so updateAsset has a fallback id.
     */
    private fun handleResponse(it: AssetDetails?) {
        if(it != null && it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            assetDetails = it
            assetCategoryId = it.idAssetCategoryBase
            view?.onAssetDetailsLoaded(it)
        } else handleResponse(it as BaseModel?)
    }

    private fun handleResponse(it: PinPointAssetUpdate?) {
        if(it != null && it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            // Skipped when no category was picked (null or -1). Otherwise the picked id is stored as
            // the current asset icon.
            assetUpdateCategoryId?.takeIf { it != -1 }?.let { id -> App.appComponent.localStorage().currentAssetIconId(id) }
            view?.onAssetUpdateCompleted(it)
        } else handleResponse(it as BaseModel?)
    }

    /**
     * Only a successful status notifies the view; the model's contents are not read.
     */
    private fun handleResponse(it:AssetDeactivateModel?) {
        if(it != null && it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            view?.onAssetDeactivateCompleted()
        } else handleResponse(it as BaseModel?)
    }

    /**
     * Callbacks run on the main thread, after the subscriptions switch to it.
     */
    interface View: BaseDaggerPresenter.View {
        fun onAssetDetailsLoaded(it: AssetDetails?)
        fun onAssetUpdateCompleted(it: PinPointAssetUpdate?)
        fun onAssetDeactivateCompleted()

    }
}
