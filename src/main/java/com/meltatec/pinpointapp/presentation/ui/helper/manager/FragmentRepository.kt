/*
 * Maps integer screen ids to new fragment instances so navigation code can ask for a screen by
 * number. Ids are grouped by tens, with auth screens at 11 to 14 and boarding screens at 21 to 24.
 * Only getFragment reads them, building a fresh fragment on each call and passing the optional
 * bundle to the screens that take arguments.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword.ForgotPasswordFragment
import com.meltatec.pinpointapp.presentation.ui.flow.auth.login.LoginFragment
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword.CreatePasswordFragment
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createuser.CreateUserFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.affordable.AffordableFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cantrack.CanTrackFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.getstarted.GetStartedFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.welcome.WelcomeFragment

class FragmentRepository {
    companion object {
        /**
         * FRAGMENT_HOME_SCREEN and FRAGMENT_BOARDING_SCREEN have no branch in getFragment, so
         * asking for either returns null.
         */
        const val FRAGMENT_HOME_SCREEN = 0
        const val FRAGMENT_BOARDING_SCREEN = 1

        const val FRAGMENT_LOGIN = 11
        const val FRAGMENT_FORGOT_PASSWORD = 12
        const val FRAGMENT_CREATE_USER = 13
        const val FRAGMENT_CREATE_PASSWORD = 14

        const val FRAGMENT_WELCOME = 21
        const val FRAGMENT_CAN_TRACK = 22
        const val FRAGMENT_GET_STARTED = 23
        const val FRAGMENT_MONTHLY_PLAN = 24
    }

    /**
     * @param moveToFragmentID = fragment id to transit to
     * @param bundle = fragment argument
     */
    fun getFragment(
        moveToFragmentID: Int,
        bundle: Bundle? = null): Fragment? {
        // Each call creates a new instance, and the bundle reaches only ForgotPasswordFragment and
        // CreatePasswordFragment. Any id not listed, including 0 and 1, falls through to null, so
        // callers must handle a missing fragment.
        return when (moveToFragmentID) {
            //Auth fragments
            FRAGMENT_LOGIN -> LoginFragment.newInstance()
            FRAGMENT_FORGOT_PASSWORD -> ForgotPasswordFragment.newInstance(bundle)
            FRAGMENT_CREATE_USER -> CreateUserFragment.newInstance()
            FRAGMENT_CREATE_PASSWORD -> CreatePasswordFragment.newInstance(bundle)

            //Boarding fragments
            FRAGMENT_WELCOME -> WelcomeFragment.newInstance()
            FRAGMENT_CAN_TRACK -> CanTrackFragment.newInstance()
            FRAGMENT_GET_STARTED -> GetStartedFragment.newInstance()
            // The monthly plan id is served by AffordableFragment.
            FRAGMENT_MONTHLY_PLAN -> AffordableFragment.newInstance()

            else -> null
        }
    }


}
