/*
 * Binds the LocalStorage interface to a LocalStorageImpl built from the application context and
 * kept as a single instance per graph.
 */
package com.meltatec.pinpointapp.presentation.di.module

import android.content.Context

import com.meltatec.pinpointapp.data.storage.LocalStorage
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
@Singleton
class StorageModule {

    @Provides
    @Singleton
    fun provideLocalStorage(context: Context): LocalStorage =
            LocalStorageImpl(context)

}
