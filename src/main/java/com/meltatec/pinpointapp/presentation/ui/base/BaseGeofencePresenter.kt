/*
 * Loads a geofence's details through the interactor on the main thread, wrapping the request in
 * the view's progress indicator. A successful response goes to the view, and any other status code
 * goes to the base presenter. createPolygonPointsList then turns the response's points into map
 * coordinates.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseGeofencePresenter<T : BaseGeofencePresenter.View> : BaseDaggerPresenter<T>() {

    private var currentGeofenceData: AssetGeofenceDetailsResponse? = null
    /**
     * Every createPolygonPointsList call reuses this list: it clears it, refills it and returns
     * this same instance.
     */
    private val geoPointsList = ArrayList<LatLng>()

    fun createPolygonPointsList(data: AssetGeofenceDetailsResponse): ArrayList<LatLng> {
        geoPointsList.clear()
        data.points.forEach {
            // Points missing either coordinate are skipped, so the result can be shorter than
            // data.points.
            if (it.lat != null && it.lng != null)
                geoPointsList.add(LatLng(it.lat?.toDouble()!!, it.lng?.toDouble()!!))
        }

        return geoPointsList
    }

    fun loadGeofenceData(geofenceId: Int) {
        add(mainInteractor
                .assetGeofenceDetails(geofenceId)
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
                )
        )
    }

    /**
     * Only CODE_SUCCESSFUL stores the response and notifies the view; any other status defers to
     * the base presenter.
     */
    protected open fun handleResponse(it: AssetGeofenceDetailsResponse) {
        if (it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            currentGeofenceData = it
            view?.onGeofenceDataReady(currentGeofenceData!!)
        } else {
            super.handleResponse(it)
        }
    }

    interface View : BaseDaggerPresenter.View {

        fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse)

    }
}
