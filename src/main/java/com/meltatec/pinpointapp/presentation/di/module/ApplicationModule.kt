/*
 * Root module that pulls in the API, storage and validation modules and binds Context to the
 * application context rather than an Activity.
 */
package com.meltatec.pinpointapp.presentation.di.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(includes = [
    ApiModule::class,
    StorageModule::class,
    ValidationModule::class])
@Singleton
class ApplicationModule(private val context: Context) {

    @Provides
    fun provideApplicationContext(): Context = context.applicationContext

}
