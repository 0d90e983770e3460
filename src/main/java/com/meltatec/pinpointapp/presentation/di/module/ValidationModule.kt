/*
 * Provides one FieldsValidator per graph, built with the application context from
 * ApplicationModule and exposed by ApplicationComponent.
 */
package com.meltatec.pinpointapp.presentation.di.module

import android.content.Context

import com.meltatec.pinpointapp.presentation.ui.helper.FieldsValidator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
@Singleton
class ValidationModule {

    @Provides
    @Singleton
    fun provideFieldsValidator(context: Context) = FieldsValidator(context)
}
