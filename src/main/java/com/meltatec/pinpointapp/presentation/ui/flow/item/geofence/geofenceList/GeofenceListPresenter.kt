/*
 * Loads one asset's details and the company's geofence list together, merges each geofence's
 * enabled flag from the details into the list, and sends the result to the view sorted by name, or
 * reports it empty. The merged list is kept in currentAssetGeofence, so a load has to finish
 * before updateGeofenceStatus can send the asset's id. A status toggle sends one update request
 * and, when it succeeds, runs the whole load again to refresh the list.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList

import com.meltatec.pinpointapp.data.network.request.AssetUpdateRequest
import com.meltatec.pinpointapp.data.network.response.AssetGeofence
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceListResponse
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetUpdateModel
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.util.Collections

class GeofenceListPresenter : BaseDaggerPresenter<GeofenceListPresenter.View>() {
    interface View : BaseDaggerPresenter.View {
        fun onGeofencesEmpty()
        fun onGeofencesReady(geofences: List<AssetGeofence>)
    }

    private var currentAssetGeofence: AssetGeofenceListResponse? = null

    /**
     * Zip waits for one item from each source before merging; if either call fails, the error path
     * runs instead and nothing is merged.
     */
    fun loadAssetData() {
        add(
                Observable.zip(
                        mainInteractor.assetDetails(
                                localStorage.currentAssetId(), 1
                        ),
                        mainInteractor.assetGeofenceList(localStorage.companyCode()),
                        BiFunction<AssetDetails, AssetGeofenceListResponse, AssetGeofenceListResponse>
                        { t1, t2 ->
                            mapAllData(t1, t2)
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showProgress() }
                        .doFinally { view?.hideProgress() }
                        .subscribe(
                                { handleResponse(it) },
                                { it.message.log(); handleError(it) }
                        )
        )
    }

    /* Copies the asset id and the enabled state of each geofence from the asset details onto the geofence list */
    private fun mapAllData(assets: AssetDetails, geofences: AssetGeofenceListResponse): AssetGeofenceListResponse {
        // Geofences with no matching id in the details keep whatever isEnabled value they came
        // with.
        geofences.idAsset = assets.idAsset
        if (geofences.assetGeofences != null && geofences.assetGeofences.isNotEmpty()) {
            if (assets.assetGeofences != null && assets.assetGeofences.isNotEmpty()) {
                // Compares every list geofence with every details entry, so a list item with id 7
                // and a details entry with id 7 and enable 1 ends with isEnabled 1.
                geofences.assetGeofences.forEach { geofence ->
                    assets.assetGeofences.forEach { geofenceDetails ->
                        if (geofenceDetails.idAssetGeofence != null &&
                                geofenceDetails.idAssetGeofence == geofence.id_assetGeofence) {
                            geofence.isEnabled = geofenceDetails.enable
                        }
                    }
                }
            }
        }
        // Kept so a later status toggle can send this asset's id.
        currentAssetGeofence = geofences
        return geofences
    }

    fun updateGeofenceStatus(item: AssetGeofence) {
        // If no load has finished yet, the request is built with a null asset id.
        val request = AssetUpdateRequest(currentAssetGeofence?.idAsset)
        // A value of 1 means the geofence is enabled now, so the request asks to disable it; any
        // other value asks to enable it.
        if (item.isEnabled == 1) {
            request.disableAssetGeofence = item.id_assetGeofence
        } else {
            request.enableAssetGeofence = item.id_assetGeofence
        }

        // No hideProgress runs here on success; the reload started by the update handler ends with
        // its own hideProgress.
        add(
                mainInteractor.assetUpdate(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showProgress() }
                        .subscribe(
                                { handleResponse(it) },
                                { view?.hideProgress(); handleError(it) }
                        )
        )
    }

    /**
     * This overload receives the zipped load result; non-success codes go to the base class
     * handler.
     */
    private fun handleResponse(it: AssetGeofenceListResponse) {
        when (it.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                if (it.assetGeofences.isNullOrEmpty()) {
                    view?.onGeofencesEmpty()
                } else {
                    view?.onGeofencesReady(sort(it.assetGeofences as ArrayList<AssetGeofence>))
                }
            }
            else -> {
                super.handleResponse(it)
            }
        }
    }

    /**
     * On success the list is fetched again so the view shows the new enabled states.
     */
    private fun handleResponse(it: AssetUpdateModel?) {
        when (it?.statusCode) {
            NetworkCode.CODE_SUCCESSFUL -> {
                loadAssetData()
            }
            else -> {
                super.handleResponse(it)
            }
        }

    }

    /* Sorts the geofences by name, ignoring case */
    private fun sort(list: ArrayList<AssetGeofence>): ArrayList<AssetGeofence> {
        // For each position, any later item whose name sorts lower swaps in, so position i ends
        // holding the lowest remaining name; the list is changed in place and the same instance is
        // returned.
        for (i in 0 until list.size) {
            for (j in i + 1 until list.size) {
                if (list[j].name.compareTo(list[i].name, true) < 0) {
                    Collections.swap(list, i, j)
                }
            }
        }
        return list
    }
}
