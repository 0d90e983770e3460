/*
 * Shows the splash layout, waits one second, then picks the next screen. When auto-login is
 * enabled and a user is stored, the presenter logs in with the saved credentials. The result comes
 * back through onRequestSuccess or onRequestError, and otherwise AuthActivity opens at once.
 * onBillingPresent chooses between the boarding and home screens. The delay is disposed in
 * onDestroy so that navigation cannot start after the activity is gone.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.splash

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SplashPresenter::class)
class SplashActivity : BaseDaggerActivity<SplashPresenter, ActivityComponent>(), SplashPresenter.View {

    companion object {
        /**
         * Measured in seconds, because it is paired with TimeUnit.SECONDS.
         */
        const val SPLASH_DELAY = 1L
    }

    private var splashDelay: Disposable? = null

    override fun getActivityType() = ActivityType.DEFAULT_ACTIVITY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The empty Maybe emits nothing and only completes after the one-second delay, which then
        // triggers navigation on the main thread, unless the screen is gone by then.
        splashDelay = Maybe.empty<String>().delay(SPLASH_DELAY, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
            startNextScreen()
        }.subscribe()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so a pending delay cannot call startNextScreen on a
        // destroyed activity.
        splashDelay?.dispose()
        super.onDestroy()
    }

    override fun getPresenterComponent(): ActivityComponent =
        App.appComponent.plus(ActivityModule(this))

    override fun onBillingPresent(status: Boolean) {
        // Boarding is shown only when the status is false and the home screen has never been
        // displayed, so a true status always leads to HomeActivity.
        if (status == false && App.appComponent.localStorage().wasHomeScreenDisplayed() == false) {
            BoardingActivity.start(this)
        } else {
            HomeActivity.start(this)
        }
        finish()
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        val intent = Intent(this, AuthActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, which makes AuthActivity the root, so
        // no finish() call follows.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onRequestSuccess() {
        if (App.appComponent.localStorage().isBoardingViewed()) {
            HomeActivity.start(this@SplashActivity)
        } else {
            BoardingActivity.start(this@SplashActivity)
        }

        finish()
    }

    private fun startNextScreen() {
        if (App.appComponent.localStorage().isAutoLoginEnabled()
            && App.appComponent.localStorage().isUserLogged()
        ) {
            // The loading state stays visible until the presenter reports success or an error.
            showLoading(true)
            presenter.loginUser(
                App.appComponent.localStorage().userName(),
                App.appComponent.localStorage().userPassword()
            )
        } else {
            AuthActivity.start(this@SplashActivity)
            // Finishing here keeps the back button from returning to the splash screen.
            finish()
        }
    }

    override fun provideLayout() = R.layout.activity_splash
}
