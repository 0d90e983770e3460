/*
 * Loads one geofence's details, then edits, deactivates or replaces it through mainInteractor and
 * reports each result to the View. A successful load is stored in currentGeofenceData.
 * updateGeofence, deleteGeofence and the replacing branch of createGeofence all take their target
 * id from it, so the load must succeed before they act on a real geofence. Each chain observes on
 * the main thread and ends in an overloaded handleResponse, which calls a View callback on success
 * and passes any other status to the base presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo

import com.meltatec.pinpointapp.data.network.request.AssetGeofenceCreateRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceUpdateRequest
import com.meltatec.pinpointapp.data.network.request.AssetUpdateRequest
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.domain.model.AssetGeofenceCreateModel
import com.meltatec.pinpointapp.domain.model.AssetUpdateModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class EditGeofenceInfoPresenter : BaseDaggerPresenter<EditGeofenceInfoPresenter.View>() {

    /**
     * Null until a details load succeeds; requests built from it before then carry a null id.
     */
    private var currentGeofenceData: AssetGeofenceDetailsResponse? = null

    /**
     * Progress is shown on subscribe and hidden in doFinally, on success or error; the result goes
     * to the details overload of handleResponse.
     */
    fun loadGeofenceData(geofenceId: Int) {
        add(mainInteractor.assetGeofenceDetails(geofenceId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                {
                    handleResponse(it)
                },
                {
                    handleError(it)
                }
            ))
    }

    /**
     * With replacing set, the loaded geofence is turned off only after the new one is saved, so a
     * failed create leaves it in place.
     */
    fun createGeofence(geofenceData: AssetGeofenceCreateRequest, replacing: Boolean = false) {
        // Rejects data with no circle, no shape and a null or empty points list; any one of the
        // three lets the request go out.
        if (geofenceData.circleExtension == null
            && geofenceData.shape == null
            && geofenceData.points.isNullOrEmpty()
        ) {
            view?.onGeofenceDataInvalid()
            return
        }

        add(mainInteractor.assetGeofenceCreate(geofenceData)
            .flatMap {
                // Enable the newly created geofence on the current asset
                val assetUpdateRequest = AssetUpdateRequest(localStorage.currentAssetId())
                // The id from the create response becomes the asset's enabled geofence; the asset
                // id comes from local storage, not from the loaded geofence.
                assetUpdateRequest.enableAssetGeofence = it.idAssetGeofence
                mainInteractor.assetUpdate(assetUpdateRequest)
            }
            .flatMap {
                // The old geofence is deactivated only when replacing is set and the asset update
                // reported success; otherwise the asset update response passes through unchanged.
                if (replacing && it.statusCode == NetworkCode.CODE_SUCCESSFUL) mainInteractor.assetGeofenceUpdate(
                    AssetGeofenceUpdateRequest(currentGeofenceData?.idAssetGeofence).apply { active = 0 })
                else Observable.just(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .subscribe(
                {
                    handleResponse(it)
                },
                {
                    handleError(it)
                }
            )
        )
    }

    fun updateGeofence(geofenceData: AssetGeofenceUpdateRequest) {
        if (geofenceData.circleExtension == null
            && geofenceData.shape == null
            && geofenceData.points.isNullOrEmpty()
        ) {
            view?.onGeofenceDataInvalid()
            return
        }

        // Builds a fresh request keyed by the loaded geofence's id and copies just these six
        // fields, so no id set in geofenceData is used.
        add(
            mainInteractor.assetGeofenceUpdate(
                AssetGeofenceUpdateRequest(currentGeofenceData?.idAssetGeofence).apply {
                    name = geofenceData.name
                    idGeofenceType = geofenceData.idGeofenceType
                    active = geofenceData.active
                    circleExtension = geofenceData.circleExtension
                    shape = geofenceData.shape
                    points = geofenceData.points
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .subscribe(
                    {
                        handleResponse(it)
                    },
                    {
                        handleError(it)
                    }
                )
        )
    }

    /**
     * Deletion only sends active = 0 for the loaded geofence rather than removing it.
     */
    fun deleteGeofence() {
        add(
            mainInteractor.assetGeofenceUpdate(
                AssetGeofenceUpdateRequest(currentGeofenceData?.idAssetGeofence).apply {
                    active = 0
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .subscribe(
                    {
                        handleResponse(it)
                    },
                    {
                        handleError(it)
                    }
                )
        )
    }

    /**
     * Any other status, including a null response, goes to the base presenter's handling.
     */
    private fun handleResponse(it: AssetUpdateModel?) {
        when (it?.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                view?.onGeofenceUpdated()
            }
            else -> {
                super.handleResponse(it)
            }
        }
    }

    private fun handleResponse(it: AssetGeofenceDetailsResponse?) {
        when (it?.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                // Stored before the view is told, so later update, delete and replace calls target
                // this geofence.
                currentGeofenceData = it
                view?.onGeofenceDataReady(currentGeofenceData!!)
            }
            else -> {
                super.handleResponse(it)
            }
        }
    }

    private fun handleResponse(it: AssetGeofenceCreateModel?) {
        when (it?.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                view?.onGeofenceUpdated()
            }
            else -> {
                super.handleResponse(it)
            }
        }
    }

    /**
     * onGeofenceDataInvalid fires when a create or update has no circle, shape or points;
     * onGeofenceUpdated follows every successful save or deactivation.
     */
    interface View : BaseDaggerPresenter.View {
        fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse)
        fun onGeofenceDataInvalid()
        fun onGeofenceUpdated()
    }
}
