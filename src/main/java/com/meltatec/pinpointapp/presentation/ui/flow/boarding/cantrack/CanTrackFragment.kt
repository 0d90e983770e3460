/*
 * Shows the onboarding page that lists trackable items in a four-column grid. onCreate builds this
 * fragment's component from the hosting activity's component through plus(), which must happen
 * before super.onCreate because component is lateinit and is read through getPresenterComponent.
 * initViews sets the title and builds the grid. IconDataInitializer supplies titles and image ids,
 * the presenter pairs them into entities, and CanTrackAdapter displays them. The initializer is
 * dropped in onDestroyView and made again with the next view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cantrack

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.adapter.CanTrackAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.DaggerNucleusSupportFragment
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CanTrackPresenter::class)
class CanTrackFragment : DaggerNucleusSupportFragment<CanTrackPresenter, FragmentComponent>(),
    CanTrackPresenter.View {

    companion object {

        const val RECYCLER_COLUMNS_COUNT = 4

        fun newInstance(bundle: Bundle? = null): CanTrackFragment {
            val fragment = CanTrackFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var component: FragmentComponent

    private var iconDataInitializer: IconDataInitializer? = null

    override fun getPresenterComponent(): FragmentComponent = component

    override fun provideLayout(): Int = R.layout.fragment_can_track

    fun setPresenterComponent(component: FragmentComponent) {
        this.component = component
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvWelcomeTitle).text = getString(R.string.here_what_you_can_track)
        initRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast means the host activity has to be a BaseDaggerActivity with an
        // ActivityComponent, or a ClassCastException is thrown.
        setPresenterComponent((activity as BaseDaggerActivity<*, ActivityComponent>)
            .getPresenterComponent().plus())
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        iconDataInitializer = null
    }

    private fun initRecyclerView() {
        iconDataInitializer = IconDataInitializer()
        // With no attached activity, null resources are passed on to the initializer.
        val titles = iconDataInitializer?.createCanTrackDataTitlesArray(activity?.resources)
        val ids = iconDataInitializer?.createCanTrackDataImageIdsArray()
        // The grid is set up only when both arrays are non-null; otherwise the RecyclerView is
        // left without a layout manager or an adapter.
        if (titles != null && ids != null) {
            requireView().findViewById<RecyclerView>(R.id.rvCanTrackItems).layoutManager =
                GridLayoutManager(activity, RECYCLER_COLUMNS_COUNT)

            requireView().findViewById<RecyclerView>(R.id.rvCanTrackItems).adapter = CanTrackAdapter(
                presenter.createCanTrackDataList(titles, ids)
            )
        }
    }
}
