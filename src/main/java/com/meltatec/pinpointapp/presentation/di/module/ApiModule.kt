/*
 * Turns the Retrofit instance from NetworkModule into AuthEngine and MainEngine service proxies.
 * It builds the Google service through its own factory and wraps local storage in Auth. Every
 * binding here is singleton-scoped, so each object is created once per graph.
 */
package com.meltatec.pinpointapp.presentation.di.module

import com.meltatec.pinpointapp.data.network.Auth
import com.meltatec.pinpointapp.data.network.AuthEngine
import com.meltatec.pinpointapp.data.network.GoogleApiService
import com.meltatec.pinpointapp.data.network.MainEngine
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module(includes = [NetworkModule::class])
@Singleton
class ApiModule {

    @Provides
    @Singleton
    fun provideAuthEngine(retrofit: Retrofit): AuthEngine
        = retrofit.create(AuthEngine::class.java)

    @Provides
    @Singleton
    fun provideMainEngine(retrofit: Retrofit): MainEngine
            = retrofit.create(MainEngine::class.java)

    /**
     * Takes nothing from the graph, so this service does not share the Retrofit client or base URL
     * configured in NetworkModule.
     */
    @Provides
    @Singleton
    fun provideGoogleApiService(): GoogleApiService
            = GoogleApiService.create()

    @Provides
    @Singleton
    fun provideAuth(sharedPrefs: LocalStorageImpl) = Auth(sharedPrefs)
}
