/*
 * Collects a device's name, description and serial number in the add-device flow, checks them, and
 * passes them to the host activity through DeviceInfoInteractor. The host is cast to that
 * interface in onAttach. In onCreate, the fragment's Dagger component is built from the host's
 * component. Each field is checked when it loses focus and again on save. Data is sent only when
 * all three checks pass. When the fragment resumes, it copies any barcode text held by
 * AddDeviceActivity into the serial field. The host can call onInvalidDeviceId and onAssetExists
 * to mark a rejected field.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.BarcodeScannerActivity
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.utils.setErrorGreyState
import com.meltatec.pinpointapp.presentation.utils.setNormalGreyState
import kotlinx.android.synthetic.main.fragment_device_info.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DeviceInfoPresenter::class)
class DeviceInfoFragment : BaseDaggerFragment<DeviceInfoPresenter, FragmentComponent>(),
    DeviceInfoPresenter.View {

    /**
     * Assigned in onCreate before super.onCreate, so it is set before any base-class call to
     * getPresenterComponent; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    /**
     * The host activity, set in onAttach; every call goes through ?. so nothing is sent while it
     * is null.
     */
    private var listener: DeviceInfoInteractor? = null
    private val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 0 does nothing; any other position shows the barcode row and reports the
            // type mapped from that position.
            if (position != 0) {
                clBarcode.visibility = View.VISIBLE
                listener?.onBarcodeTypeSelected(BarcodeScannerActivity.getBarcodeTypeByPosition(position))
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    override fun onAttach(context: Context) {
        try {
            // A host that does not implement the interface is rethrown as a ClassCastException
            // whose message names the context; the listener is set before super.onAttach runs.
            listener = context as DeviceInfoInteractor
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeviceInfoInteractor")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assumes the host is a BaseDaggerActivity; plus() derives this fragment's component from
        // the activity's component.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The barcode row is shown right away, without waiting for a spinner selection.
        clBarcode.visibility = View.VISIBLE
        // The barcode type at position 2 is preselected
        listener?.onBarcodeTypeSelected(BarcodeScannerActivity.getBarcodeTypeByPosition(2))
    }

    override fun onResume() {
        super.onResume()
        // Throws ClassCastException if the host is not an AddDeviceActivity.
        val activity = activity as AddDeviceActivity
        // Runs on every resume; a null barcodeText leaves whatever the user typed in the serial
        // field.
        activity.barcodeText?.let {
            etSerial.setText(it)
        }
    }

    override fun initViews() {
        flScanBarcode.setOnClickListener {
            listener?.onScanBarcode()
        }
        tvBtnDelete.setOnClickListener {
            listener?.onPreviousPressed()
        }
        tvBtnSave.setOnClickListener {
            // Nothing is sent unless every field passes; the failing fields are marked by
            // checkFields.
            if (checkFields()) {
                sendRegistrationData()
            }
        }
        setFocusListeners()
    }

    /**
     * Runs all three checks without stopping early, so every bad field is marked at once. For
     * example, a bad serial and a bad name both turn to the error state and the result is false.
     * The result is true only when no check failed.
     */
    private fun checkFields(): Boolean {
        var error = false
        if (!ValidationUtil.isSerialValid(etSerial.text.toString())) {
            etSerial.setErrorGreyState()
            error = true
        }
        if (!ValidationUtil.isAssetDataValid(etDescription.text.toString())) {
            error = true
            etDescription.setErrorGreyState()
        }
        if (!ValidationUtil.isAssetDataValid(etName.text.toString())) {
            error = true
            etName.setErrorGreyState()
        }
        return !error
    }

    /**
     * Gaining focus always clears the error look. Losing focus rechecks the field and sets the
     * error look only when it fails, so a valid field keeps the normal look it got on focus.
     */
    private fun setFocusListeners() {
        etName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etName.setNormalGreyState()
            } else {
                if (!ValidationUtil.isAssetDataValid(etName.text.toString())) {
                    etName.setErrorGreyState()
                }
            }
        }
        etDescription.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etDescription.setNormalGreyState()
            } else {
                if (!ValidationUtil.isAssetDataValid(etDescription.text.toString())) {
                    etDescription.setErrorGreyState()
                }
            }
        }
        etSerial.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etSerial.setNormalGreyState()
            } else {
                if (!ValidationUtil.isSerialValid(etSerial.text.toString())) {
                    etSerial.setErrorGreyState()
                }
            }
        }
    }

    private fun sendRegistrationData() {
        // The device model id is always sent as 7
        listener?.let {
            // Arguments follow the interface order: name, description, device model id, then the
            // serial as idDevice.
            it.onDeviceInfoCreated(etName.text.toString().trim(),
                    etDescription.text.toString().trim(), 7, etSerial.text.toString().trim())
        }
    }

    override fun onDeviceModelsReady(resultList: MutableList<ResultDeviceModel>?) {

    }

    /**
     * Lets the host mark the serial as wrong: it runs the shared validator with forceError = true,
     * then moves focus to the field for correction.
     */
    fun onInvalidDeviceId() {
        App.appComponent.fieldsValidator().checkFieldForNullOrEmpty(etSerial, forceError = true)
        etSerial.requestFocus()
    }

    fun onAssetExists() {
        // Checks the name against MAX_ASSET_NAME_CHARACTERS, passing tvName along and true as the
        // last argument, then focuses the name field.
        App.appComponent.fieldsValidator().checkFieldForNullOrEmptyOrTooLong(etName, tvName, MAX_ASSET_NAME_CHARACTERS, true)
        etName.requestFocus()
    }

    override fun provideLayout() = R.layout.fragment_device_info

    companion object {
        const val MAX_ASSET_NAME_CHARACTERS = 45
        const val MAX_ASSET_DESCRIPTION_CHARACTERS = 45

        /**
         * Takes no arguments; the fragment's data comes from its host and its own fields.
         */
        fun newInstance() = DeviceInfoFragment()
    }

}
