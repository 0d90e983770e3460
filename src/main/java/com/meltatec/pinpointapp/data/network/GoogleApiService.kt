/*
 * Declares Retrofit GET calls to a place search service, returning RxJava Observables decoded by
 * Gson, and create() builds the client. Both calls take the key query parameter from a string
 * resource when the caller omits it.
 */
package com.meltatec.pinpointapp.data.network

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.GAutocompleteResponse
import com.meltatec.pinpointapp.data.network.response.GPlaceDetailsResponse
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleApiService {

    /**
     * The key default reads App.appContext on every call that omits the key, so that context has
     * to be available by then.
     */
    @GET("autocomplete/json")
    fun getAutocompleteResults(@Query("input") input: String, @Query("location") location: String,
        @Query("radius") radius: Int,
        @Query("key") key: String = App.appContext.resources.getString(R.string.api_key_google_services)
    ): Observable<GAutocompleteResponse>

    @GET("details/json")
    fun getPlaceDetails(@Query("placeid") placeId: String,
        @Query("key") key: String = App.appContext.resources.getString(R.string.api_key_google_services)
    ): Observable<GPlaceDetailsResponse>

    companion object {

        fun create(): GoogleApiService {

            // The base URL can be replaced through the pinpoint.places.url system property. The
            // default ends with a slash, so autocomplete/json and details/json resolve under
            // place/.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("pinpoint.places.url", "https://maps.googleapis.com/maps/api/place/"))
                .build()
                .create(GoogleApiService::class.java)
        }
    }
}
