/*
 * Root Dagger graph built from ApplicationModule, which pulls in the API, storage and validation
 * modules. The provision methods expose network, storage and helper objects to code outside
 * injection. plus() derives an activity graph, and inject fills the App's members.
 */
package com.meltatec.pinpointapp.presentation.di.component

import com.google.gson.Gson
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.network.Auth
import com.meltatec.pinpointapp.data.network.AuthEngine
import com.meltatec.pinpointapp.data.network.GoogleApiService
import com.meltatec.pinpointapp.data.network.MainEngine
import com.meltatec.pinpointapp.data.storage.LocalStorage
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.di.module.ApplicationModule
import com.meltatec.pinpointapp.presentation.ui.helper.FieldsValidator

import dagger.Component

import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {

    fun retrofitInstance(): Retrofit
    fun mainRestApi(): MainEngine
    fun authRestApi(): AuthEngine
    fun fieldsValidator(): FieldsValidator
    fun localStorage(): LocalStorage
    fun googleRestApi(): GoogleApiService

    fun auth(): Auth

    fun gson(): Gson

    /**
     * Each call builds a fresh activity graph around the given module, so one activity's Activity
     * binding never leaks into another's.
     */
    fun plus(module: ActivityModule): ActivityComponent

    fun inject(app: App)
}
