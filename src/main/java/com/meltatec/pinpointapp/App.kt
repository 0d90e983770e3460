/*
 * Application subclass that, when the process starts, builds the Dagger application component and
 * keeps it and the application context in companion statics, then starts Crashlytics through
 * Fabric and initialises Hawk storage. Both statics are lateinit, so reading either before
 * onCreate has run throws UninitializedPropertyAccessException.
 */
package com.meltatec.pinpointapp

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics
import com.orhanobut.hawk.Hawk
import com.squareup.leakcanary.LeakCanary
import com.meltatec.pinpointapp.presentation.di.component.ApplicationComponent
import com.meltatec.pinpointapp.presentation.di.component.DaggerApplicationComponent
import com.meltatec.pinpointapp.presentation.di.module.ApplicationModule

import io.fabric.sdk.android.Fabric

class App : MultiDexApplication() {
    companion object {
        lateinit var appComponent: ApplicationComponent
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // ApplicationModule is handed this Application instance, so the component can only be
        // built once onCreate runs.
        appComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()
        appContext = this
        Fabric.with(this, Crashlytics())

        initTimber()
        Hawk.init(this).build()
    }

    private fun initLeakCanaryLib(): Boolean {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return false
        } else {
            LeakCanary.install(this)
            return true
        }
    }

    private fun initTimber() {
    }
}
