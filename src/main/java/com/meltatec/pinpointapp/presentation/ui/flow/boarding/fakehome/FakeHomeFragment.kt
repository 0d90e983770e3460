/*
 * Fragment that inflates the home activity's layout and only makes the toolbar's right-hand image
 * visible. newInstance attaches an optional bundle as its arguments.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.fakehome

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseFragment

class FakeHomeFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): FakeHomeFragment {
            val fragment = FakeHomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        // The home layout must contain an ImageView with this id, or findViewById returns null
        // here and the call throws.
        requireView().findViewById<ImageView>(R.id.tvToolbarRight).visibility = View.VISIBLE
    }

    override fun provideLayout() = R.layout.activity_home
}
