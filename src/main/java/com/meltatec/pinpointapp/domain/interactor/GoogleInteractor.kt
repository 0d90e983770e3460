/*
 * Forwards place-autocomplete and place-detail queries to GoogleApiService without mapping the
 * replies. It only moves the call onto the io scheduler and its results onto computation, so
 * callers must switch to the main thread before touching UI.
 */
package com.meltatec.pinpointapp.domain.interactor

import com.meltatec.pinpointapp.data.network.GoogleApiService
import com.meltatec.pinpointapp.data.network.response.GAutocompleteResponse
import com.meltatec.pinpointapp.data.network.response.GPlaceDetailsResponse

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleInteractor @Inject constructor(private val googleApiService: GoogleApiService) {

    /**
     * inputData, location and radius go through unchanged, so their format is whatever
     * getAutocompleteResults expects.
     */
    fun autocomplete(inputData: String, location: String, radius: Int): Observable<GAutocompleteResponse> {
        return googleApiService.getAutocompleteResults(inputData, location, radius)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }

    fun placeDetails(placeId: String): Observable<GPlaceDetailsResponse> {
        return googleApiService.getPlaceDetails(placeId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
    }
}
