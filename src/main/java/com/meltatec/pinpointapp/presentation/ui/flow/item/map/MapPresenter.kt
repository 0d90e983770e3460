/*
 * Loads an asset's details, last known location and enabled geofences for a map screen, plus the
 * company's city and state as a fallback place. In loadGeofencesAndLastLocation the asset details
 * fill geofencesToDisplayIdList. The last-location step then sets location, lastActivity and
 * hasLocationData and tells the view. Each stored ID then fetches its geofence details.
 * obtainUserLocationData runs alongside, and its result reaches the view only while
 * hasLocationData is still false. A missing or unusable last location throws
 * NoDeviceLocationApiException, which ends the chain in handleError.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.data.exception.NoDeviceLocationApiException
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetLastLocationResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofencePresenter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MapPresenter : BaseGeofencePresenter<MapPresenter.View>() {

    /**
     * Rebuilt by each successful details response and read by flatMapIterable once the
     * last-location step has finished.
     */
    private var geofencesToDisplayIdList = arrayListOf<Int>()
    var location: LatLng? = null
    var assetLastLocationResponseEntity: AssetLastLocationResponseEntity? = null
    var name: String? = null
    var lastActivity: String? = null
    var marker: Marker? = null

    /**
     * Gates the company-address fallback: set to true only after a valid location has been sent to
     * the view.
     */
    private var hasLocationData: Boolean = false

    fun loadGeofencesAndLastLocation() {
        // The switch to the main thread comes before the last-location handler because it calls
        // the view, then work moves back to io for the geofence requests. Each geofence ID becomes
        // its own request, so flatMap may deliver results in any order.
        add(
            mainInteractor.assetDetails(localStorage.currentAssetId(), 1)
                .map { handleResponse(it) }
                .flatMap { mainInteractor.assetLastLocation(listOf(localStorage.currentAssetId()!!)) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { handleResponse(it) }
                .observeOn(Schedulers.io())
                .flatMapIterable { geofencesToDisplayIdList }
                .flatMap { mainInteractor.assetGeofenceDetails(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe(
                    {
                        handleResponse(it)
                    },
                    { e ->
                        log(e.message)
                        handleError(e)
                    }
                )
        )
        // This is subscribed immediately rather than after the chain, so if the company response
        // arrives first, the fallback is shown even though a location may follow.
        obtainUserLocationData()
    }

    private fun handleResponse(it: AssetDetails) {
        if (it.statusCode == NetworkCode.CODE_SUCCESSFUL) {
            // The list is replaced on every response, so an empty or null list leaves no IDs.
            geofencesToDisplayIdList = arrayListOf()
            if (!it.assetGeofences.isNullOrEmpty()) {

                it.assetGeofences
                    .filter {
                        // Only geofences with enable equal to 1 are kept, and those with a null
                        // idAssetGeofence are skipped below.
                        it.enable == 1
                    }
                    .forEach {
                        it.idAssetGeofence?.let {
                            geofencesToDisplayIdList.add(it)
                        }
                    }
            }
        } else {
            super.handleResponse(it)
        }
    }

    private fun obtainUserLocationData() {
        add(mainInteractor.companyProfileDetails(localStorage.companyID())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                { handleCompanyDataResponse(it) },
                { e -> handleError(e) }
            )
        )
    }

    private fun handleCompanyDataResponse(response: CompanyProfileDetailsFullResponse) {
        // The fallback needs either field to be non-blank, for example a blank city with a state
        // name still passes; address1 is forwarded as is and may be null.
        if (hasLocationData.not() && (response.city.isNullOrBlank().not()
                    || response.stateFull.isNullOrBlank().not())
        ) {
            view?.onUserAccountLocationDataLoaded(
                UserAccountLocationData(
                    response.city,
                    response.stateFull,
                    response.address1
                )
            )
        }
    }

    private fun handleResponse(it: AssetLastLocationResponseEntity) {
        assetLastLocationResponseEntity = it
        // Only the first entry is used, and its sts must equal 1 to count as a valid fix.
        if (it.assetLastLocationEntityList.isNullOrEmpty() ||
            it.assetLastLocationEntityList[0].sts != 1
        ) {
            hasLocationData = false
            throw NoDeviceLocationApiException()
        }
        // String templates turn null coordinates into the text "null", and a null result from
        // initCustomLocation is rejected just below.
        location =
            LocationHelper.initCustomLocation(
                "${it.assetLastLocationEntityList[0].latitude}",
                "${it.assetLastLocationEntityList[0].longitude}"
            )
        if (location == null) {
            hasLocationData = false
            throw NoDeviceLocationApiException()
        }

        // The same gpsTime is formatted twice: once for the info window via lastActivity and once
        // as the label passed to the view.
        val gpsTime = it.assetLastLocationEntityList[0].gpsTime
        lastActivity = DateFormatter.formatForMapInfoWindow(gpsTime)

        hasLocationData = true
        view?.onUpdateAssetLocation(DateFormatter.formatForMap(gpsTime).toString(), location)
    }

    interface View : BaseGeofencePresenter.View {
        fun onUpdateAssetLocation(datetime: String, location: LatLng?)
        fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData)
    }
}
