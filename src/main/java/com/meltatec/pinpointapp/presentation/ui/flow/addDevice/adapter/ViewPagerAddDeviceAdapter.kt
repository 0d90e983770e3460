/*
 * Builds the pages of the add-device pager from a step count. The first two pages are always
 * device type and device info. The constructor fills a fixed fragment list once, and getItem and
 * getCount only read it.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts.DeviceAlertsFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypeFragment

class ViewPagerAddDeviceAdapter(
    fragmentManager: FragmentManager,
    private val steps: Int
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Filled once from init. Its size is the page count, and a position maps straight to an index
     * in it.
     */
    private val fragmentList = mutableListOf<Fragment>()

    init {
        createFragmentList()
    }

    private fun createFragmentList() {
        fragmentList.add(DeviceTypeFragment.newInstance())
        fragmentList.add(DeviceInfoFragment.newInstance())
        // A step count of 2 gives two pages, and 3 adds the alerts page.
        if (steps >= 3) {
            fragmentList.add(DeviceAlertsFragment.newInstance())
        }
        // A step count of 4 adds billing as a fourth page after alerts. Billing is only reached
        // when the alerts check above also passed.
        if (steps == 4) {
            fragmentList.add(BillingInfoFragment.newInstance())
        }
    }

    /**
     * The same fragment instance is returned for a given position every time. A position outside
     * the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
