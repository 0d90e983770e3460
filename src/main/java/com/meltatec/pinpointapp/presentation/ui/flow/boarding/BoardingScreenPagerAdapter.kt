/*
 * Builds the four boarding fragments once, when the adapter is constructed, and serves them by
 * index from a list. Any getItem call for a position returns that same stored instance for the
 * life of the adapter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.BillingInfoBoardingFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.CardDetailsFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.getstarted.GetStartedFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.welcome.WelcomeFragment

class BoardingScreenPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(
        fragmentManager) {

    private var fragmentList = ArrayList<Fragment>()

    init { createFragmentList() }

    /**
     * The order of adding sets the page indices that BoardingActivity's constants WELCOME_SCREEN
     * through BILLING_INFO_SCREEN rely on.
     */
    private fun createFragmentList() {
        fragmentList = ArrayList()
        fragmentList.add(WelcomeFragment.newInstance())
        fragmentList.add(GetStartedFragment.newInstance())
        fragmentList.add(CardDetailsFragment.newInstance())
        fragmentList.add(BillingInfoBoardingFragment.newInstance())
    }

    override fun getCount() = fragmentList.size

    override fun getItem(position: Int) = fragmentList[position]

    companion object {
        /**
         * Kept equal to the list size by hand; BoardingActivity uses it as the offscreen page
         * limit.
         */
        const val FRAGMENTS_COUNT = 4
    }
}
