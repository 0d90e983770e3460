/*
 * Lets the user edit an asset's speed alert and idle alert rules. onCreate wires the views, shows
 * progress and asks the presenter for asset details. The presenter answers through
 * onAssetRulesReceived, which fills the switches and labels and seeds
 * presenter.deviceSettingsUpdateModel. Later edits, from switch toggles or from the dialog
 * callbacks onSpeedLimitChoosed and onTimeLimitChoosed, write into that same model. Save sends the
 * model with deviceSettingsUpdate, and onDeviceSettingsUpdated closes the screen.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetRuleExclusion
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.views.SwitchButton
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DeviceSettingsPresenter::class)
class DeviceSettingsActivity : BaseDaggerActivity<DeviceSettingsPresenter, ActivityComponent>(),
    DeviceSettingsPresenter.View {

    // region Life cycle
    override fun getPresenterComponent(): ActivityComponent =
        App.appComponent.plus(ActivityModule(this))

    override fun getActivityType(): ActivityType = ActivityType.DEVICE_SETTINGS

    override fun provideLayout(): Int = R.layout.activity_device_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners are attached before the presenter request, so the views are ready when the
        // rules arrive.
        initViews()

        showProgress()
        presenter.assetDetails()
    }

    /**
     * A result code of 99 closes this screen whatever the requestCode; any other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 99) {
            finish()
        }
    }

    //endregion

    //region Logic
    override fun onAssetRulesReceived(assetRules: List<AssetRuleExclusion>) {
        // Rule type 1 fills the speed section and type 2 the idle section; other types are
        // skipped. If a type repeats, the later rule overwrites the earlier one.
        for (i in 0 until assetRules.size) {
            when (assetRules[i].idAssetRuleType) {
                1 -> {
                    val kws: SwitchButton = findViewById(R.id.kwsSpeed)
                    // Only enable == 1 counts as on; any other value leaves the switch off.
                    kws.isChecked = assetRules[i].enable == 1
                    findViewById<AppCompatTextView>(R.id.tvSpeedLimit).text =
                        getString(R.string.mph).format(assetRules[i].threshold)

                    // The model takes its values from the switch just set, so the model and the
                    // screen start out matching.
                    presenter.deviceSettingsUpdateModel.speedAlertEnable = kws.isChecked
                    // The rule id is stored so the save request can refer to this rule.
                    presenter.deviceSettingsUpdateModel.speedAlertForRuleId = assetRules[i].idAssetRule
                    presenter.deviceSettingsUpdateModel.speedAlertLimit = assetRules[i].threshold
                }
                2 -> {
                    val kws: SwitchButton = findViewById(R.id.kwsIdle)
                    kws.isChecked = assetRules[i].enable == 1
                    findViewById<AppCompatTextView>(R.id.tvIdleTime).text =
                        getString(R.string.mins).format(assetRules[i].threshold)

                    presenter.deviceSettingsUpdateModel.idleAlertEnable = kws.isChecked
                    presenter.deviceSettingsUpdateModel.idleAlertForRuleId = assetRules[i].idAssetRule
                    presenter.deviceSettingsUpdateModel.idleAlertTime = assetRules[i].threshold
                }
            }
        }
    }

    override fun onDeviceSettingsUpdated() {
        finish()
    }

    //endregion

    //region Private methods
    private fun initViews() {
        initToolbar()
        initClickListeners()
    }

    private fun initClickListeners() {
        // Tapping a row opens a picker dialog; the value chosen comes back through
        // onTimeLimitChoosed or onSpeedLimitChoosed.
        findViewById<LinearLayout>(R.id.llIdleTime).setOnClickListener {
            showDialog(DialogType.TIME_LIMIT)
        }

        findViewById<LinearLayout>(R.id.llSpeedLimit).setOnClickListener {
            showDialog(DialogType.SPEED_LIMIT)
        }

        // Toggling a switch changes only the local model; nothing is sent until Save is tapped.
        findViewById<SwitchButton>(R.id.kwsSpeed).setOnCheckedChangeListener { _, isChecked ->
            presenter.deviceSettingsUpdateModel.speedAlertEnable = isChecked
        }

        findViewById<SwitchButton>(R.id.kwsIdle).setOnCheckedChangeListener { _, isChecked ->
            presenter.deviceSettingsUpdateModel.idleAlertEnable = isChecked
        }

        findViewById<AppCompatTextView>(R.id.tvBtnSave).setOnClickListener {
            presenter.deviceSettingsUpdate()
        }
    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.ivToolbarLeft).apply {
            visibility = View.VISIBLE
        }.setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvToolbarTitle).apply {
            text = getString(R.string.asset_settings)
            // The title gets new WRAP_CONTENT layout params so that it is centered in its
            // FrameLayout.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.tvToolbarRight).apply {
            visibility = View.VISIBLE
        }.setOnClickListener {
            // If menu is null, the tap does nothing.
            menu?.toggle()
        }
    }
    //endregion

    override fun onSpeedLimitChoosed(speed: Int) {
        // The chosen limit is kept in the model until Save, and the label shows it right away,
        // e.g. 70 is formatted into the R.string.mph pattern.
        presenter.deviceSettingsUpdateModel.speedAlertLimit = speed

        findViewById<AppCompatTextView>(R.id.tvSpeedLimit).apply {
            text = context.getString(R.string.mph).format(speed)
        }
    }

    override fun onTimeLimitChoosed(time: Int) {
        // Works the same way as the speed callback, but for the idle time and the R.string.mins
        // pattern.
        presenter.deviceSettingsUpdateModel.idleAlertTime = time

        findViewById<AppCompatTextView>(R.id.tvIdleTime).apply {
            text = context.getString(R.string.mins).format(time)
        }
    }
}
