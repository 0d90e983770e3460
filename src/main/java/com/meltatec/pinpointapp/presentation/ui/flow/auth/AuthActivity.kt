/*
 * Hosts the sign-in flow: it sets up a toolbar, opens LoginFragment on first creation and swaps
 * screens when moveTo is called. The home and boarding screen ids leave this activity for their
 * own activities. Any other id is turned into a fragment by a FragmentRepository that lives as
 * long as the activity. The presenter component is built from the app component plus an
 * ActivityModule bound to this activity.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.auth.login.LoginFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.helper.manager.FragmentRepository
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(AuthPresenter::class)
class AuthActivity : BaseDaggerActivity<AuthPresenter, ActivityComponent>(), AuthPresenter.View {

    private val fragmentStorage = FragmentRepository()

    override fun getActivityType(): ActivityType {
        return ActivityType.DEFAULT_ACTIVITY
    }

    /**
     * Home and boarding start a new activity and finish this one, so pressing back does not return
     * to sign-in. An id for which the repository returns no fragment is logged and otherwise
     * ignored.
     */
    override fun moveTo(moveToFragmentID: Int, bundle: Bundle?) {
        log(moveToFragmentID.toString())
        if (moveToFragmentID == FragmentRepository.FRAGMENT_HOME_SCREEN) {
            HomeActivity.start(this)
            finish()
        } else if (moveToFragmentID == FragmentRepository.FRAGMENT_BOARDING_SCREEN) {
            BoardingActivity.start(this)
            finish()
        } else {
            val fragment: Fragment? = fragmentStorage.getFragment(moveToFragmentID, bundle)
            fragment?.let {
                showFragment(it)
            }
        }

    }

    override fun getPresenterComponent(): ActivityComponent {
        // Each call builds a new component from the app-wide one.
        return App.appComponent.plus(ActivityModule(this@AuthActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()

        // LoginFragment is the first screen, shown after the toolbar is set up; a recreated activity
        // keeps the screen it restored.
        if (savedInstanceState == null) showFragment(LoginFragment.newInstance(), false)
    }

    private fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The title is emptied and the toolbar's back button is shown.
        supportActionBar?.title = ""
        showToolbarBackButton()
    }

    override fun provideLayout(): Int {
        return R.layout.activity_auth
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AuthActivity::class.java))
    }
}
