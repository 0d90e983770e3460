/*
 * Placeholder screen that shows a fixed layout and uses a Nucleus presenter with no view methods.
 * In onCreate it derives its Dagger fragment component from the host activity's component before
 * calling super. Anything the base class reads through getPresenterComponent then finds the
 * component already set.
 */
package com.meltatec.pinpointapp.presentation.ui.helper.not_implemented

import android.os.Bundle
import android.view.View
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.DaggerNucleusSupportFragment
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NotImplementedYetPresenter::class)
class NotImplementedYetFragment :
    DaggerNucleusSupportFragment<NotImplementedYetPresenter, FragmentComponent>(), NotImplementedYetPresenter.View{

    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent

    override fun getPresenterComponent(): FragmentComponent = presenterComponent
    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    override fun provideLayout(): Int = R.layout.fragment_not_implemented_yet
    /**
     * The layout needs no view setup.
     */
    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The host activity must be a BaseDaggerActivity, otherwise this cast throws.
        val activityComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent()
        setPresenterComponent(activityComponent.plus())

        // super runs only after the component is assigned, so the base onCreate can already read
        // it.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(): NotImplementedYetFragment {
            return NotImplementedYetFragment()
        }
    }
}
