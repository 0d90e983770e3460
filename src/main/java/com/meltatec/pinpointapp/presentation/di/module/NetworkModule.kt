/*
 * Builds the HTTP stack that ApiModule turns into service proxies. It pairs an OkHttp client,
 * carrying a logging interceptor and fixed timeouts, with a Gson that has a custom deserializer. A
 * Retrofit instance joins them with an Rx error-handling call adapter. None of these providers is
 * scoped, so each request for a Retrofit builds a new client, logger and Gson.
 */
package com.meltatec.pinpointapp.presentation.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meltatec.pinpointapp.data.network.deserialization.PinPointAssetCreateResponseDeserializer
import com.meltatec.pinpointapp.data.network.error.RxErrorHandlingCallAdapterFactory
import com.meltatec.pinpointapp.data.network.response.PinPointAssetCreateResponse

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@Singleton
class NetworkModule {

    companion object {

        /**
         * Values are in seconds; each limit applies separately to connecting, to each read and to
         * each write.
         */
        const val READ_TIMEOUT    = 30L
        const val WRITE_TIMEOUT   = 30L
        const val CONNECT_TIMEOUT = 30L
    }

    @Provides
    fun provideRetrofit(client: OkHttpClient, gson: Gson): Retrofit {

        return Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .baseUrl(System.getProperty("pinpoint.api.url", "https://api.pinpoint.example/rest/action/"))
                .build()
    }

    @Provides
    fun provideOkHttp(logger: HttpLoggingInterceptor): OkHttpClient {

        return OkHttpClient.Builder()
                .hostnameVerifier(getHostnameVerifier())
                .followRedirects(false)
                .followSslRedirects(false)
                .addInterceptor(logger)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build()
    }

    @Provides
    fun provideGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(PinPointAssetCreateResponse::class.java, PinPointAssetCreateResponseDeserializer())
                .serializeNulls()
                .create()
    }

    @Provides
    fun provideLogger(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // Bodies and headers carry passwords and tokens, so only request lines are logged
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        return interceptor
    }

    /**
     * Returns the platform's default verifier, so host names are checked against the server
     * certificate in the standard way.
     */
    private fun getHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
