/*
 * Runs an add-device wizard: a ViewPager of step fragments gathers the device category, its name,
 * description, model and ID, and its alert settings, and the final page submits them. Each step
 * fragment calls back through the interactor and delegate interfaces this activity implements;
 * every callback writes its part into the shared modelForRegistration and most then move the pager
 * forward. The presenter saves the request and answers through the View methods, and the
 * ID-related errors send the user back to the device info page. Barcode scanning asks for camera
 * permission first if needed and keeps the scanned text in barcodeText.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.request.PinPointAssetCreateRequest
import com.meltatec.pinpointapp.data.network.response.AssetRuleCreate
import com.meltatec.pinpointapp.data.network.response.PaymentPlan
import com.meltatec.pinpointapp.domain.model.DeviceSettingsUpdateModel
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.FragmentDelegate
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.adapter.ViewPagerAddDeviceAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts.DeviceAlertsInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoInteractor
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypeDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.utils.getDeviceImage
import com.meltatec.pinpointapp.presentation.views.NonSwipableViewPager
import kotlinx.android.synthetic.main.activity_add_device.*
import java.io.Serializable
import nucleus5.factory.RequiresPresenter

/**
 * Nucleus builds AddDevicePresenter from this annotation. The activity is both the presenter's
 * View and the single callback target for every wizard page, so all wizard state lives here rather
 * than in the fragments.
 */
@RequiresPresenter(AddDevicePresenter::class)
class AddDeviceActivity : BaseDaggerActivity<AddDevicePresenter, ActivityComponent>(), AddDevicePresenter.View,
    FragmentDelegate, ViewPager.OnPageChangeListener, DeviceInfoInteractor, DeviceTypeDelegate,
    DeviceAlertsInteractor, BillingInfoInteractor {
    /**
     * Set only when the scanner returns RESULT_OK, so it keeps the previous scan (or null) after a
     * cancelled scan.
     */
    var barcodeText: String? = null
    /**
     * Page count taken from the start intent (0 if absent); it sizes the adapter and decides which
     * step indicators are hidden.
     */
    private var steps: Int = 0
    /**
     * Position of the chosen barcode type; it becomes null if the chosen type is null, and is
     * handed to the scanner as a Serializable extra.
     */
    private var barcodeType: Int? = 0
    /**
     * Filled step by step by the page callbacks and sent as a whole by onSubmitPressed, so any
     * field no step has set yet goes out with its default value.
     */
    private var modelForRegistration = PinPointAssetCreateRequest()
    /**
     * Remembered only on the permission-request path, so onRequestPermissionsResult knows which
     * activity to open once access is granted.
     */
    private var barcodeActivityClass: Class<*>? = null

    companion object {
        const val ACTIVITY_REQUEST_CODE_BARCODE = 100
        private const val EXTRA_ADD_DEVICE_TYPE = "add_device_type"
        private const val ZXING_CAMERA_PERMISSION = 11

        /**
         * The caller receives the outcome in its onActivityResult under
         * HomeActivity.INTENT_ADD_DEVICE.
         */
        fun start (context: AppCompatActivity, steps: Int) {
            val intent = Intent(context, AddDeviceActivity::class.java)
            intent.putExtra(EXTRA_ADD_DEVICE_TYPE, steps)
            context.startActivityForResult(intent, HomeActivity.INTENT_ADD_DEVICE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        // After this, the toolbar handler's menu?.toggle() does nothing.
        menu = null
        super.onDestroy()
    }

    private fun initViews () {
        initToolbar()
        steps = intent.getIntExtra(EXTRA_ADD_DEVICE_TYPE, 0)
        // Shows step 1 against the total from the intent, e.g. 1 and 3 for a three-page flow.
        tvStepText.text = String.format(getString(R.string.step_placeholder), 1, steps)
        initVP()
    }

    override fun onUserHasSameAssetError(message: String) {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.asset_already_exists), R.string.error)
        // Index 1 is cast to DeviceInfoFragment, so the adapter must keep the device info page
        // second or this cast throws.
        vpAddDevice.setCurrentItem(1)
        ((vpAddDevice.adapter as ViewPagerAddDeviceAdapter).getItem(1) as DeviceInfoFragment).onInvalidDeviceId()
    }

    /**
     * Unlike the other ID errors, this one only shows the dialog and leaves the current page as it
     * is.
     */
    override fun onDeviceAlreadyTakenError() {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.device_id_already_taken), R.string.error)
    }

    override fun onInvalidDeviceIdError() {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.device_id_invalid), R.string.error)
        vpAddDevice.setCurrentItem(1)
        ((vpAddDevice.adapter as ViewPagerAddDeviceAdapter).getItem(1) as DeviceInfoFragment).onInvalidDeviceId()
    }

    override fun onAssetExistsError() {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.device_already_exists), R.string.error)
        vpAddDevice.setCurrentItem(1)
        ((vpAddDevice.adapter as ViewPagerAddDeviceAdapter).getItem(1) as DeviceInfoFragment).onAssetExists()
    }

    override fun onPaymentFailed() {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.payment_failed), R.string.error)
    }

    override fun onInternalError() {
        showDialog(DialogType.GENERAL_SMALL, getString(R.string.internal_error), R.string.error)
    }

    override fun provideLayout(): Int = R.layout.activity_add_device

    override fun getActivityType(): ActivityType = ActivityType.MENU_ACTIVITY

    override fun onPaymentPlanReady(paymentPlans: List<PaymentPlan>) {
        // Only the first plan is used; on an empty list id_paymentPlan keeps whatever it held
        // before.
        if (paymentPlans.isNotEmpty()) {
            this.modelForRegistration.id_paymentPlan = paymentPlans.first().id_paymentPlan
        } else {
            showDialog(DialogType.GENERAL, getString(R.string.payment_plan_is_empty), R.string.error)
        }

    }

    override fun onDeviceSaved(id: Int?) {
        // The returned id is not used; the dialog is built from the fields collected during the
        // wizard.
        showDialog(DialogType.DEVICE_ADDED, imgRes = getDeviceImage(modelForRegistration.id_assetCategoryBase),
            deviceName = modelForRegistration.name, deviceDescription = modelForRegistration.description, dismissCallback = true)
    }

    override fun onBackPressed() {
        // Back walks one page toward the start; only on page 0 does the default behaviour close
        // the activity.
        if (vpAddDevice.currentItem != 0) {
            vpAddDevice.currentItem = vpAddDevice.currentItem - 1
        } else {
            super.onBackPressed()
        }
    }

    override fun onCancelPressed() {
        // Cancel still reports RESULT_OK, with an empty Intent, to the caller.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onSubmitPressed() {
        // The outcome comes back asynchronously through onDeviceSaved or one of the error
        // callbacks.
        presenter.saveAsset(modelForRegistration)

    }

    override fun getPresenterComponent(): ActivityComponent = App.appComponent.plus(ActivityModule(this))

    override fun onTypesLoaded() {
        // Payment plans are requested only after the type list has loaded, so a failed type load
        // also leaves no plan.
        presenter.loadPaymentPlans()
    }

    override fun onTypeSelected(item: ResultAssetCategory) {
        // The !! throws if the category has no id; the pager advances only after the id is stored.
        modelForRegistration.id_assetCategoryBase = item.idAssetCategoryBase!!
        vpAddDevice.currentItem = vpAddDevice.currentItem + 1
    }

    override fun onDeviceAlertsCustomized(deviceSettingsUpdateModel: DeviceSettingsUpdateModel) {
        modelForRegistration.assetRules = createAssetRules(deviceSettingsUpdateModel)
        // Maps category ids 1 to 17 to white icons, e.g. 3 gives the motorcycle icon and 18 or 0
        // falls to the default icon.
        val image = when(modelForRegistration.id_assetCategoryBase) {
            1 -> R.drawable.ic_device_car_white
            2 -> R.drawable.ic_device_truck_white
            3 -> R.drawable.ic_device_motorcycle_white
            4 -> R.drawable.ic_device_trailer_white
            5 -> R.drawable.ic_device_boat_white
            6 -> R.drawable.ic_device_jetski_white
            7 -> R.drawable.ic_device_heavyeqpt_white
            8 -> R.drawable.ic_device_generator_white
            9 -> R.drawable.ic_device_golf_car_white
            10 -> R.drawable.ic_device_mobile_white
            11 -> R.drawable.ic_device_container_white
            12 -> R.drawable.ic_device_airplane_white
            13 -> R.drawable.ic_device_refrigerator_white
            14 -> R.drawable.ic_device_router_white
            15 -> R.drawable.ic_device_solar_battery_white
            16 -> R.drawable.ic_device_computer_white
            17 -> R.drawable.ic_device_tablet_white
            else -> R.drawable.ic_icon2
        }
        // Cost and period come from presenter.paymentPlan, which may be null, in which case null
        // values are passed into the billing text.
        showDialog(DialogType.BILLING_SUMMARY, getString(R.string.approve_billing, presenter.paymentPlan?.cost,
                DateFormatter.getPaymentDate(presenter.paymentPlan?.period)), imgRes =  image,
            deviceName = modelForRegistration.name, deviceDescription = modelForRegistration.description, dismissCallback = true)
    }

    override fun onScanBarcode() {
        startBarcodeScanner()
    }

    override fun onBarcodeTypeSelected(barcodeType: BarcodeScannerActivity.BARCODE_TYPE?) {
        // A null selection stores null, not 0.
        this.barcodeType = barcodeType?.position
    }

    // Rule 1 is the speed alert, rule 2 the idle alert; enabled flags are sent as 0/1
    private fun createAssetRules (deviceSettingsUpdateModel: DeviceSettingsUpdateModel): List<AssetRuleCreate> {
        // For speedAlertEnable true with limit 80 this yields AssetRuleCreate(1, 80, 1, 1); a null
        // enable flag throws at the !!.
        return listOf (
            AssetRuleCreate(1, deviceSettingsUpdateModel.speedAlertLimit, if (deviceSettingsUpdateModel.speedAlertEnable!!) 1 else 0, 1),
            AssetRuleCreate(2, deviceSettingsUpdateModel.idleAlertTime, if (deviceSettingsUpdateModel.idleAlertEnable!!) 1 else 0, 1)
        )
}

    override fun onDeviceInfoCreated(name: String, description: String, idDeviceModel: Int, idDevice: String) {
        modelForRegistration.name = name
        modelForRegistration.description = description
        modelForRegistration.id_deviceModel = idDeviceModel
        modelForRegistration.id_device = idDevice

        // Advancing only after all four fields are stored means the next page sees a complete
        // device description.
        vpAddDevice.currentItem = vpAddDevice.currentItem + 1

    }

    override fun onPreviousPressed() {
        onBackPressed()
    }

    private fun initVP() {
        val adapter = ViewPagerAddDeviceAdapter(supportFragmentManager, steps)
        vpAddDevice.adapter = adapter
        // Keeps up to three pages on each side alive, so a four-page flow never recreates a
        // fragment and loses its entered data when moving back.
        vpAddDevice.offscreenPageLimit = 3
        vpAddDevice.addOnPageChangeListener(this)
        initIndicator()
    }

    private fun initIndicator () {
        // Two steps hide indicators 3 and 4, three steps hide 4, and any other count leaves all
        // four visible.
        if (steps == 2) {
            ivStep3.visibility = View.GONE
            ivStep4.visibility = View.GONE
        }
        if (steps == 3) {
            ivStep4.visibility = View.GONE
        }
    }

    private fun initToolbar() {
        ivToolbarLeft.visibility = View.VISIBLE
        ivToolbarLeft.setOnClickListener {
            onBackPressed()
        }
        tvToolbarTitle.text = getString(R.string.add_asset)
        // The title is recentred with wrap-content size inside the FrameLayout.
        tvToolbarTitle.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT).also { it.gravity = Gravity.CENTER }
        tvToolbarTitle.visibility = View.VISIBLE
        tvToolbarRight.visibility = View.VISIBLE
        tvToolbarRight.setOnClickListener {
            menu?.toggle()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Reads the total again from the intent with a default of 3, whereas initViews used 0, so
        // a missing extra gives different totals here and at start.
        tvStepText.text = String.format(getString(R.string.step_placeholder), position + 1, intent?.getIntExtra(EXTRA_ADD_DEVICE_TYPE, 3))
        // Colours the current step green and the next one grey, so going back from index 2 to 1
        // turns ivStep2 green and resets ivStep3 to grey.
        when(position + 1) {
            1 -> {
                this.ivStep1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreenDeviceState))
                this.ivStep2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreyC5))
            }
            2 -> {
                this.ivStep2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreenDeviceState))
                this.ivStep3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreyC5))
            }
            3 -> {
                this.ivStep3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreenDeviceState))
                this.ivStep4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreyC5))
            }
            // Last step has no following indicator to reset.
            4 -> this.ivStep4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreenDeviceState))
        }
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    private fun startBarcodeScanner() {
        // Without camera access the scanner is deferred until the user answers the permission
        // prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.barcodeActivityClass = BarcodeScannerActivity::class.java
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), ZXING_CAMERA_PERMISSION)
        } else {
            val intent = Intent(this, BarcodeScannerActivity::class.java)
            // Int? is passed through the Serializable overload of putExtra; a null type sends a
            // null extra.
            intent.putExtra("barcode_type", barcodeType as Serializable?)
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BARCODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results leave barcodeText untouched.
        if (requestCode == ACTIVITY_REQUEST_CODE_BARCODE && resultCode == RESULT_OK) {
            this.barcodeText = data?.getStringExtra("barcode_value")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            ZXING_CAMERA_PERMISSION -> {
                // An empty grantResults, as when the prompt is interrupted, is treated like a
                // denial and shows the toast.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (barcodeActivityClass != null) {
                        startActivityForResult(Intent(this, barcodeActivityClass!!).putExtra("barcode_type", barcodeType as Serializable?),
                            ACTIVITY_REQUEST_CODE_BARCODE)
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
