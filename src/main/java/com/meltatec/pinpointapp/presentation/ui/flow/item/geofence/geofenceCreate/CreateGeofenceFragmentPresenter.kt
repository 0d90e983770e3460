/*
 * Drives the geofence-creation map screen by choosing where the map starts and by relaying address
 * search results to the view. loadAssetLastLocation requests the current asset's last location
 * and, right after, the company profile. The asset response either centres the map on the asset or
 * asks the view to show the current location, and it records the outcome in hasLocationData. The
 * company city, state and address reach the view only while that flag is false. autocomplete and
 * placeDetails pass Google search results straight to the view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.data.network.response.GAutocompletePredictionResponse
import com.meltatec.pinpointapp.data.network.response.GPlaceDetailsResponse
import com.meltatec.pinpointapp.domain.interactor.GoogleInteractor
import com.meltatec.pinpointapp.domain.model.AssetLastLocationResponseEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofenceCreatePresenter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class CreateGeofenceFragmentPresenter :
    BaseGeofenceCreatePresenter<CreateGeofenceFragmentPresenter.View>() {

    /**
     * Must be injected before autocomplete or placeDetails is called, or the lateinit access
     * throws.
     */
    @Inject
    lateinit var googleInteractor: GoogleInteractor

    // Set once the asset's last known location has been shown, so the company address is not used
    private var hasLocationData = false


    /**
     * The current asset id is force-unwrapped, so a missing id throws here before any request
     * starts.
     */
    fun loadAssetLastLocation() {
        add(mainInteractor.assetLastLocation(listOf(localStorage.currentAssetId()!!))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe({
                handleResponse(it)
            },
                {
                    log(it.message)
                    handleError(it)
                })
        )
        // Starts in parallel with the asset request rather than after it.
        obtainUserLocationData()
    }

    /**
     * Errors here are only logged, so the view gets no callback when a search fails.
     */
    fun autocomplete(inputData: String, location: String, radius: Int) {
        add(
            googleInteractor.autocomplete(inputData, location, radius)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.onAutocompleteResult(it.predictions)
                    },
                    {
                        Log.d("+++", it.message)
                    })
        )
    }

    fun placeDetails(placeId: String) {
        add(
            googleInteractor.placeDetails(placeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.onPlaceDetailsResult(it)
                    },
                    {
                        // Unlike autocomplete, a failed lookup also goes through handleError.
                        Log.d("+++", it.message)
                        handleError(it)
                    })
        )
    }

    private fun obtainUserLocationData() {
        add(mainInteractor.companyProfileDetails(localStorage.companyID())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showProgress() }
            .doFinally { view?.hideProgress() }
            .subscribe(
                {
                    handleCompanyDataResponse(it)
                },
                {
                    handleError(it)
                })
        )
    }

    /**
     * Example: city "" and stateFull null sends nothing, while city blank and stateFull "Texas"
     * sends the data with a blank city.
     */
    private fun handleCompanyDataResponse(response: CompanyProfileDetailsFullResponse) {
        if (!hasLocationData) {
            if (!(response.city.isNullOrBlank() && response.stateFull.isNullOrBlank())) {
                view?.onUserAccountLocationDataLoaded(
                    UserAccountLocationData(
                        response.city,
                        response.stateFull,
                        response.address1
                    )
                )
            }
        }
    }


    /**
     * Only the first list entry is checked, and it counts only when sts equals 1. An empty or null
     * list, or any other sts, falls back to the current location.
     */
    private fun handleResponse(response: AssetLastLocationResponseEntity?) {
        if (!response?.assetLastLocationEntityList.isNullOrEmpty() &&
            response?.assetLastLocationEntityList!![0].sts == 1
        ) {
            // The coordinates are converted to strings and parsed by LocationHelper. A null result
            // means they were not usable.
            if ((LocationHelper.initCustomLocation(
                    response.assetLastLocationEntityList!![0].latitude.toString(),
                    response.assetLastLocationEntityList!![0].longitude.toString()
                )) != null
            ) {
                // Set before the view is notified, so any company data that arrives later is
                // ignored.
                hasLocationData = true
                view?.onUpdateAssetLocation(
                    LocationHelper.initCustomLocation(
                        response.assetLastLocationEntityList!![0].latitude.toString(),
                        response.assetLastLocationEntityList!![0].longitude.toString()
                    )!!
                )
            } else {
                hasLocationData = false
                view?.onShowCurrentLocation()
            }
        } else {
            hasLocationData = false
            view?.onShowCurrentLocation()
        }
    }


    interface View : BaseGeofenceCreatePresenter.View {
        fun onUpdateAssetLocation(location: LatLng)
        fun onShowCurrentLocation()
        fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData)
        fun onAutocompleteResult(autocompleteResults: List<GAutocompletePredictionResponse>)
        fun onPlaceDetailsResult(placeDetailsResponse: GPlaceDetailsResponse)

    }
}
