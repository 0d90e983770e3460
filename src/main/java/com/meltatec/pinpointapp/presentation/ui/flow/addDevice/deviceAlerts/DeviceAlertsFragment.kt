/*
 * Runs the alert-settings screen of the add-device flow. The screen stores speed and idle limits
 * and the two switch states in the presenter's shared DeviceSettingsUpdateModel. The host activity
 * must implement DeviceAlertsInteractor; it receives that model on save, or a back request. The
 * limit rows open a BaseDialog that gets this fragment, and the two limit callbacks update both
 * the model and the matching label. onCreate must derive the fragment component from the activity
 * component before the base class creates the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.BaseDialog
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.views.SwitchButton
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DeviceAlertsPresenter::class)
class DeviceAlertsFragment: BaseDaggerFragment<DeviceAlertsPresenter, FragmentComponent>(), DeviceAlertsPresenter.View {

    companion object {
        const val DEFAULT_SPEED: Int = 10
        const val DEFAULT_IDLE: Int = 10

        fun newInstance(): DeviceAlertsFragment {
            return DeviceAlertsFragment()
        }
    }

    /**
     * Set only in onCreate, so calling getPresenterComponent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    private var listener: DeviceAlertsInteractor? = null
    private var dataDialog: BaseDialog? = null

    override fun getPresenterComponent(): FragmentComponent {
        return presenterComponent
    }

    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    override fun onAttach(context: Context) {
        try {
            // Assigned before super.onAttach. A host that does not implement the interface fails
            // here with a clearer message.
            listener = context as DeviceAlertsInteractor
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeviceAlertsInteractor")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast assumes the host is a BaseDaggerActivity. plus() derives the fragment-scoped
        // component, and this runs before super.onCreate.
        val activityComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent()
        setPresenterComponent(activityComponent.plus())
        super.onCreate(savedInstanceState)
    }

    /**
     * The defaults are written first, so the model holds 10 and 10 and the labels show them even
     * if no dialog is ever used. The switches write to the model only when toggled.
     */
    override fun initViews() {
        onSpeedLimitChoosed(DEFAULT_SPEED)
        onTimeLimitChoosed(DEFAULT_IDLE)
        requireView().findViewById<LinearLayout>(R.id.llIdleTime).setOnClickListener {
            showDialog(DialogType.TIME_LIMIT)
        }
        requireView().findViewById<LinearLayout>(R.id.llSpeedLimit).setOnClickListener {
            showDialog(DialogType.SPEED_LIMIT)
        }
        requireView().findViewById<SwitchButton>(R.id.kwsSpeed).setOnCheckedChangeListener { _, isChecked ->
            presenter.deviceSettingsUpdateModel.speedAlertEnable = isChecked
        }
        requireView().findViewById<SwitchButton>(R.id.kwsIdle).setOnCheckedChangeListener { _, isChecked ->
            presenter.deviceSettingsUpdateModel.idleAlertEnable = isChecked
        }
        requireView().findViewById<FrameLayout>(R.id.tvBtnDelete).setOnClickListener {
            listener?.onPreviousPressed()
        }
        requireView().findViewById<FrameLayout>(R.id.tvBtnSave).setOnClickListener {
            // Passes the presenter's model object itself, so the host gets every value set on this
            // screen.
            listener?.onDeviceAlertsCustomized(presenter.deviceSettingsUpdateModel)
        }
    }

    /**
     * Returns without a dialog if the fragment is detached or the activity is finishing. Otherwise
     * the loop body runs once, and each call replaces dataDialog with a new dialog.
     */
    private fun showDialog(dialogType: DialogType) {
        when (activity) {
            null -> return
            else -> when (activity?.isFinishing) {
                true -> return
                else -> while (true) {
                    dataDialog = BaseDialog(activity!!, this)
                    dataDialog?.initWithData(dialogType)
                    dataDialog?.show()
                    return
                }
            }
        }
    }

    override fun onSpeedLimitChoosed(speed: Int) {
        presenter.deviceSettingsUpdateModel.speedAlertLimit = speed
        // String.format puts the integer into the format string from R.string.mph; for example, 10
        // fills its placeholder.
        requireView().findViewById<AppCompatTextView>(R.id.tvSpeedLimit).text = String.format(requireView().findViewById<AppCompatTextView>(R.id.tvSpeedLimit).context.getString(R.string.mph), speed)
    }

    override fun onTimeLimitChoosed(time: Int) {
        presenter.deviceSettingsUpdateModel.idleAlertTime = time
        // Same pattern as the speed label, using the R.string.mins format string.
        requireView().findViewById<AppCompatTextView>(R.id.tvIdleTime).text = String.format(requireView().findViewById<AppCompatTextView>(R.id.tvSpeedLimit).context.getString(R.string.mins), time)
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_device_alerts
    }
}
