/*
 * Supplies a two-page pager. Position 0 builds a CardDetailsFragment and every other position
 * builds a BillingInfoBoardingFragment. As a FragmentStatePagerAdapter it may destroy off-screen
 * pages and keep only their saved state, so getItem makes a new instance each time it is called.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billingInfo.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.BillingInfoBoardingFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.CardDetailsFragment

private const val CREDIT_CARD_INFO_POSITION = 0
private const val BILLING_INFO_POSITION = 1

const val ADD_BILLING_FRAGMENTS_COUNT = 2

class AddBillingPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int) = if (position == CREDIT_CARD_INFO_POSITION) {
        CardDetailsFragment.newInstance()
    } else {
        BillingInfoBoardingFragment.newInstance()
    }

    override fun getCount(): Int = ADD_BILLING_FRAGMENTS_COUNT
}
