/*
 * Base fragment that binds a Nucleus presenter to the fragment lifecycle and offers one shared
 * dialog. The delegate restores saved presenter state in onCreate and attaches this fragment as
 * its view in onViewCreated. It detaches the view in onDestroyView and is destroyed in onDestroy
 * unless the activity is only changing configuration. Subclasses give the layout through
 * provideLayout and set up their views in initViews, which runs after the presenter already has
 * its view.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.meltatec.pinpointapp.presentation.ui.dialog.BaseDialog
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogListener
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.helper.DialogHelper

import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter
import nucleus5.view.PresenterLifecycleDelegate
import nucleus5.view.ViewWithPresenter

/**
 * Fragment twin of NucleusAppCompatActivity. The presenter is created on first use, not in
 * onCreate, so subclasses may set the factory after super.onCreate. The view is taken once the
 * layout exists and dropped with it, so a pause keeps the presenter's work running.
 */
abstract class NucleusSupportFragment<P : Presenter<*>> : Fragment(), ViewWithPresenter<P>, DialogListener {

    private var dataDialog: BaseDialog? = null

    /**
     * javaClass is the concrete subclass, so its presenter annotation picks the presenter type.
     * The delegate is a public var, so it can be replaced before the presenter is first used.
     */
    var presenterDelegate =
            PresenterLifecycleDelegate(
                    ReflectionPresenterFactory.fromViewClass<P>(javaClass)
            )

    override fun getPresenterFactory(): PresenterFactory<P>? = presenterDelegate.presenterFactory

    override fun setPresenterFactory(presenterFactory: PresenterFactory<P>) {
        presenterDelegate.presenterFactory = presenterFactory
    }

    override fun getPresenter(): P = presenterDelegate.presenter

    protected abstract fun provideLayout(): Int

    protected abstract fun initViews()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // On a first creation bundle is null and the presenter starts fresh. After a recreation,
        // its saved state reaches the delegate before any presenter is built.
        if (bundle != null) {
            presenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches this fragment to the presenter before initViews runs, so code in initViews can
        // already use a presenter that holds its view.
        presenterDelegate.onResume(this)
        initViews()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Saves the presenter's state under its own key inside the fragment's bundle, where
        // onCreate looks for it.
        bundle.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState())
    }

    override fun onDestroyView() {
        // Detached before super, so the presenter stops reaching views that are about to be
        // destroyed.
        presenterDelegate.onDropView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change this passes false and keeps the presenter for the
        // recreated fragment. With no activity the expression is true, so the presenter is
        // destroyed.
        presenterDelegate.onDestroy(activity?.isChangingConfigurations != true)
    }

    /**
     * Only one dialog is shown at a time; a request made while it is showing is dropped.
     */
    fun showDialog(type: DialogType, message: String = "", titleRes: Int = -1, imgRes: Int = -1, deviceName: String = "", deviceDescription: String = "", dismissCallback: Boolean = true) {
        // A detached fragment has no activity, and then nothing is shown.
        activity?.let { activity ->
            if (!activity.isFinishing && !DialogHelper.isShowing(dataDialog)) {
                // Creating and showing are posted to the UI thread, so this may be called from a
                // background callback. The showing check above still runs on the calling thread.
                activity.runOnUiThread {
                    // Each dialog is a new BaseDialog with this fragment as its DialogListener,
                    // and it replaces the reference to the previous one.
                    dataDialog = BaseDialog(activity, this)
                    dataDialog?.initWithData(type, message, titleRes, imgRes, deviceName, deviceDescription, dismissCallback)
                    dataDialog?.show()
                }
            }
        }
    }

    /**
     * Dialog callbacks do nothing unless a subclass overrides them.
     */
    override fun onSubmitPressed() = Unit

    override fun onCancelPressed() = Unit

    override fun onClosePressed() = Unit

    override fun onSpeedLimitChoosed(speed: Int) = Unit

    override fun onTimeLimitChoosed(time: Int) = Unit

    companion object {
        private const val PRESENTER_STATE_KEY = "presenter_state"
    }
}
