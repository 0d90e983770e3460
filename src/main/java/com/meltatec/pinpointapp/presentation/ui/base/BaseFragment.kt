/*
 * Inflates the layout id from provideLayout in onCreateView, then calls initViews once the view
 * exists, and drops its view reference in onDestroyView. showDialog opens a BaseDialog with this
 * fragment as its DialogListener and skips the request while one is already showing. All listener
 * callbacks get empty defaults, so subclasses override only the ones they use.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meltatec.pinpointapp.presentation.ui.dialog.BaseDialog
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogListener
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.helper.DialogHelper

abstract class BaseFragment : Fragment(), DialogListener {

    private var fragmentView: View? = null
    /**
     * Internal visibility lets code in the same module reach it; it is replaced each time
     * showDialog opens a dialog.
     */
    internal var dataDialog: BaseDialog? = null

    protected abstract fun provideLayout(): Int

    protected abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework adds the returned view to container itself.
        fragmentView = inflater.inflate(provideLayout(), container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs after super, once the inflated hierarchy is attached to this fragment.
        initViews()
    }

    override fun onDestroyView() {
        fragmentView = null
        super.onDestroyView()
    }

    /**
     * The defaults of -1 and empty strings are passed unchanged to initWithData.
     */
    fun showDialog(type: DialogType, message: String = "", titleRes: Int = -1, imgRes: Int = -1, deviceName: String = "", deviceDescription: String = "", dismissCallback: Boolean = true) {
        activity?.let { activity ->
            if (!activity.isFinishing && !DialogHelper.isShowing(dataDialog)) {
                // The finishing and already-showing checks run on the calling thread, while
                // creation and show are posted to the UI thread. A call made while the activity
                // finishes or a dialog is up is dropped silently.
                activity.runOnUiThread {
                    dataDialog = BaseDialog(activity, this)
                    dataDialog?.let { dialog ->
                        dialog.initWithData(type, message, titleRes, imgRes, deviceName, deviceDescription, dismissCallback)
                        dialog.show()
                    }
                }
            }
        }
    }

    fun log(vararg logInfo: String?) {
        // Each argument is logged separately at info level, tagged with the runtime class name; a
        // null argument prints as "null".
        logInfo.forEach { info ->
            Log.i(this::class.java.name, info.toString())
        }
    }

    override fun onSpeedLimitChoosed(speed: Int) = Unit

    override fun onTimeLimitChoosed(time: Int) = Unit

    override fun onSubmitPressed() = Unit

    override fun onCancelPressed() = Unit

    override fun onClosePressed() = Unit

}
