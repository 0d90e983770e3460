/*
 * Screen that reuses DeviceTypeFragment to let the user pick a new category for an asset and hands
 * the chosen id back to the screen that opened it. onCreate sets up the toolbar and shows the
 * fragment. The fragment reports back through the DeviceTypeDelegate callbacks, and onTypeSelected
 * stores the category id in the result intent and closes the screen. The presenter comes from the
 * annotation, and its component is built from the application component with this activity's
 * module.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypeDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypeFragment

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(EditDeviceIconPresenter::class)
class EditDeviceIconActivity : BaseDaggerActivity<EditDeviceIconPresenter, ActivityComponent>(),
        EditDeviceIconPresenter.View, DeviceTypeDelegate {

    override fun getActivityType(): ActivityType = ActivityType.EDIT_DEVICE

    override fun getPresenterComponent(): ActivityComponent = App.appComponent.plus(ActivityModule(this))

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditDeviceIconActivity::class.java))
        }
    }

    override fun provideLayout(): Int {
        return R.layout.activity_edit_device_icon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        showFragment(DeviceTypeFragment.newInstance(), false)
    }

    /**
     * Nothing needs to happen once the types are shown.
     */
    override fun onTypesLoaded() {

    }

    override fun onTypeSelected(item: ResultAssetCategory) {
        val returnIntent = Intent()
        // The caller must read the id under this exact key.
        returnIntent.putExtra("extra_category_id_update",item.idAssetCategoryBase)
        // The request code constant is passed as the result code, so the caller has to compare
        // against that value rather than RESULT_OK.
        setResult(EditDeviceActivity.REQUEST_CODE_UPDATE_ICON, returnIntent)
        finish()
    }

    private fun initToolbar() {
        val toolbarLeftIcon = findViewById<ImageView>(R.id.ivToolbarLeft)
        toolbarLeftIcon.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivToolbarLeft).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.edit_asset)

        // These centring parameters are FrameLayout ones, so they assume the title's parent is a
        // FrameLayout. The title is sized to wrap its content.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        findViewById<TextView>(R.id.tvToolbarTitle).layoutParams = layoutParams
        findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.VISIBLE

        val toolbarRightIcon = findViewById<ImageView>(R.id.tvToolbarRight)
        toolbarRightIcon.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tvToolbarRight).setOnClickListener {
            // If the base class has no menu, the tap does nothing.
            menu?.toggle()
        }
    }

    /**
     * Left empty, so this callback has no effect here.
     */
    override fun onPreviousPressed() {
    }
}
