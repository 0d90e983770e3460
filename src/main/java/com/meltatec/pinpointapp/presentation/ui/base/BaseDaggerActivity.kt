/*
 * Gives every screen built on this base a shared side menu and common presenter callbacks. In
 * onCreate, any activity whose type is not DEFAULT_ACTIVITY builds a SlidingMenu, shows its device
 * section only for device-related types, and wires each entry so that its navigation runs once the
 * menu reports closed. The navigation handlers start the target screen and, for certain current
 * types, finish this one. All of them except sign-out then clear the closed listener. Presenter
 * callbacks turn progress into showLoading, request errors into error dialogs, and logout into a
 * restart at SplashActivity in a cleared task.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.account.AccountActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsActivity
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.flow.splash.SplashActivity
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportActivity
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager
import com.meltatec.pinpointapp.presentation.ui.helper.manager.NetworkManager.NetworkCode
import com.meltatec.pinpointapp.presentation.ui.helper.view.SlidingMenu

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BaseDaggerPresenter::class)
abstract class BaseDaggerActivity<P : BaseDaggerPresenter<*>, R : Any> : DaggerNucleusAppCompatActivity<P, R>(), BaseDaggerPresenter.View {

    // Sliding menu
    var menu: SlidingMenu? = null

    //<editor-fold desc="Activity life cycle & overrides">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DEFAULT_ACTIVITY screens get no menu, so menu stays null and every menu?. call in this
        // class does nothing for them.
        if (getActivityType() != ActivityType.DEFAULT_ACTIVITY) {
            initSlidingMenu()
        }
    }

    override fun onDestroy() {
        // The reference is cleared before super.onDestroy, so any later menu?. call on this
        // instance does nothing.
        menu = null
        super.onDestroy()
    }

    override fun showProgress() {
        showLoading(true)
    }

    override fun hideProgress() {
        showLoading(false)
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        // These three codes get the compact GENERAL_SMALL dialog; every other code, including
        // unknown ones, gets the full GENERAL dialog. Both pass the code and the optional server
        // message to NetworkManager.getMessage for the text.
        if (errorCode == NetworkCode.CODE_NO_HISTORY_FOUND || errorCode == NetworkCode.CODE_NO_DEVICE_LOCATION || errorCode == NetworkCode.THIRD_PARTY_SERVER_ERROR) {
            showDialog(
                type = DialogType.GENERAL_SMALL,
                message = NetworkManager.getMessage(errorCode, message),
                titleRes = com.meltatec.pinpointapp.R.string.error
            )
        } else {
            showDialog(
                type = DialogType.GENERAL,
                message = NetworkManager.getMessage(errorCode, message),
                titleRes = com.meltatec.pinpointapp.R.string.error
            )
        }
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    override fun onRequestSuccess() {
    }

    override fun onLogoutComplete() {
        val intent = Intent(this, SplashActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so after
            // logout Back cannot return to a signed-in screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }
    //</editor-fold>

    protected fun finishActivityWithResultCode(resultCode: Int) {
        // Sends back the activity's own launch intent as result data, so the caller gets back the
        // extras it sent, along with the code.
        setResult(resultCode, intent)
        finish()
    }

    //<editor-fold desc="Sliding menu init">
    private fun initSlidingMenu() {
        menu = SlidingMenu(this)
        menu?.mode = 1
        menu?.touchModeAbove = 1
        menu?.setBehindWidthRes(com.meltatec.pinpointapp.R.dimen.space202)
        menu?.setMenu(com.meltatec.pinpointapp.R.layout.view_sliding_menu, false)
        menu?.attachToActivity(this, 1)
        menu?.initializeListeners()
        // With sliding disabled, the menu does not open from a swipe; it opens through the toggle
        // calls.
        menu?.setSlidingEnabled(false)

        // The device section is visible only for DEVICE_MENU_ACTIVITY, DEVICE_SETTINGS and
        // EDIT_DEVICE. For example, a BILLING_ACTIVITY or SUPPORT screen hides it.
        findViewById<LinearLayout>(com.meltatec.pinpointapp.R.id.llMenuDevice)
            .visibility = if (getActivityType() == ActivityType.DEVICE_MENU_ACTIVITY
            || getActivityType() == ActivityType.DEVICE_SETTINGS
            || getActivityType() == ActivityType.EDIT_DEVICE)
        View.VISIBLE else View.GONE

        initSlidingSideClickListeners()
    }

    private fun initSlidingSideClickListeners() {
        // Each entry toggles the menu and registers its handler as the closed listener, so
        // navigation starts only after the menu reports closed. Each handler except sign-out
        // resets the listener to null, so a later close does not repeat that navigation.
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuAccount).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuAccountPressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuBilling).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuBillingPressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuHome).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener{ onMenuHomePressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuSignOut).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuSignOutPressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuDeviceSettings).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuDeviceSettingsPressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuSupport).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuSupportPressed() }
        }
        findViewById<AppCompatTextView>(com.meltatec.pinpointapp.R.id.tvMenuEditDevice).setOnClickListener {
            menu?.toggle()
            menu?.setOnClosedListener { onMenuEditDevicePressed() }
        }
    }

    internal fun onMenuAccountPressed() {
        val intent = Intent(this, AccountActivity::class.java)
        // From Home, Account is started for a result under INTENT_MAIN_MENU. From other screens,
        // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target on to Account, so
        // Account's result reaches whoever launched this screen.
        if (this is HomeActivity) {
            startActivityForResult(intent, INTENT_MAIN_MENU)
        } else {
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_FORWARD_RESULT
            startActivity(intent)
        }
        // For these types, the current screen closes after starting Account, so menu screens
        // replace each other instead of stacking.
        if (getActivityType() == ActivityType.BILLING_ACTIVITY || getActivityType() == ActivityType.SUPPORT || getActivityType() == ActivityType.EDIT_DEVICE || getActivityType() == ActivityType.DEVICE_SETTINGS) {
            finish()
        }
        menu?.setOnClosedListener(null)
    }

    internal fun onMenuBillingPressed() {
        val intent = Intent(this, BillingActivity::class.java)
        if (this is HomeActivity) {
            // Home handles Billing through its own onMenuBillingClicked, so the intent built above
            // is used only on the else branch.
            onMenuBillingClicked()
        } else {
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_FORWARD_RESULT
            startActivity(intent)
        }
        if (getActivityType() == ActivityType.SUPPORT || getActivityType() == ActivityType.ACCOUNT || getActivityType() == ActivityType.EDIT_DEVICE || getActivityType() == ActivityType.DEVICE_SETTINGS) {
            finish()
        }
        menu?.setOnClosedListener(null)
    }

    internal fun onMenuHomePressed() {
        // Outside Home, a fresh Home starts in a cleared task, dropping every screen behind it.
        // Inside Home, the screen reloads instead of starting again.
        if (this !is HomeActivity) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            reloadScreen()
        }
        menu?.setOnClosedListener(null)
    }

    internal fun onMenuSignOutPressed() {
        // Only asks the presenter to log out; the restart at SplashActivity happens in
        // onLogoutComplete, not here.
        presenter.logout()
    }

    internal fun onMenuDeviceSettingsPressed() {
        val intent = Intent(this, DeviceSettingsActivity::class.java)
        // Device settings is started for a result with request code 99 from every screen. Account
        // and Support, by contrast, use INTENT_MAIN_MENU only when started from Home.
        startActivityForResult(intent, 99)
        if (getActivityType() == ActivityType.BILLING_ACTIVITY || getActivityType() == ActivityType.SUPPORT || getActivityType() == ActivityType.ACCOUNT || getActivityType() == ActivityType.EDIT_DEVICE) {
            finish()
        }
        menu?.setOnClosedListener(null)
    }

    internal fun onMenuSupportPressed() {
        val intent = Intent(this, SupportActivity::class.java)
        if (this is HomeActivity) {
            startActivityForResult(intent, INTENT_MAIN_MENU)
        } else {
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_FORWARD_RESULT
            startActivity(intent)
        }
        if (getActivityType() == ActivityType.BILLING_ACTIVITY || getActivityType() == ActivityType.ACCOUNT || getActivityType() == ActivityType.EDIT_DEVICE || getActivityType() == ActivityType.DEVICE_SETTINGS) {
            finish()
        }
        menu?.setOnClosedListener(null)
    }

    internal fun onMenuEditDevicePressed() {
        val intent = Intent(this, EditDeviceActivity::class.java)
        // From DeviceSettings, Edit Device starts with FORWARD_RESULT, so its result goes to
        // DeviceSettings' own caller, and DeviceSettings then finishes through the check below.
        // From any other screen, Edit Device is started for a result with code 99.
        if (this is DeviceSettingsActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
        } else {
            startActivityForResult(intent, 99)
        }
        // EDIT_DEVICE is left out of this list, so an Edit Device screen stays open underneath the
        // new one.
        if (getActivityType() == ActivityType.BILLING_ACTIVITY || getActivityType() == ActivityType.SUPPORT || getActivityType() == ActivityType.ACCOUNT || getActivityType() == ActivityType.DEVICE_SETTINGS) {
            finish()
        }
        menu?.setOnClosedListener(null)
    }
    //</editor-fold>

    companion object {
        /**
         * Request code Home uses when it starts Account or Support for a result.
         */
        const val INTENT_MAIN_MENU = 900
    }
}
