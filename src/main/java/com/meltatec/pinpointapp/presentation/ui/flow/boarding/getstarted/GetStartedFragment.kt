/*
 * Welcome fragment whose two buttons hand control to the hosting BoardingActivity. The get-started
 * button moves on to the next boarding screen, and the track-later button jumps straight to the
 * home screen. The host must be a BoardingActivity, because each click listener casts the activity
 * to that type.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.getstarted

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity

class GetStartedFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): GetStartedFragment {
            val fragment = GetStartedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvWelcomeTitle).apply {
            text = getString(R.string.welcome_to_pinpoint)
        }

        // The click is ignored when the fragment is detached and has no activity. A host of any
        // other type throws ClassCastException here.
        requireView().findViewById<LinearLayout>(R.id.llBtnGetStarted).setOnClickListener {
            activity?.let {
                (it as BoardingActivity).nextScreen()
            }
        }

        // Lets the user skip the rest of boarding and go directly home.
        requireView().findViewById<Button>(R.id.btnTrackLater).setOnClickListener {
            activity?.let {
                (it as BoardingActivity).toHomeScreen()
            }
        }
    }

    override fun provideLayout() = R.layout.fragment_get_started
}
