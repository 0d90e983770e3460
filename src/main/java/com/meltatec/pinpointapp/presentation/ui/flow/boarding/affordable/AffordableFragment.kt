/*
 * Shows a fixed onboarding page: newInstance attaches an optional argument bundle, provideLayout
 * names fragment_affordable, and initViews fills the shared title and image views with the
 * affordable text and icon.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.affordable

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseFragment

class AffordableFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): AffordableFragment {
            val fragment = AffordableFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun provideLayout(): Int = R.layout.fragment_affordable

    /**
     * Relies on requireView, so it runs only once the fragment's view exists.
     */
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvWelcomeTitle).text = getString(R.string.affordable)
        requireView().findViewById<ImageView>(R.id.ivMonthlyPlanInfo).setImageResource(R.drawable.ic_affordable)
    }
}
