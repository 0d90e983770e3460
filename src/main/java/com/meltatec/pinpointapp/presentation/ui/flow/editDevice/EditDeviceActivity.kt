/*
 * Edits an asset's name, description and icon category, and lets the user deactivate the asset,
 * with EditDevicePresenter loading the details and running the updates. After creation, initViews
 * wires up the toolbar, the buttons and the focus listeners, then asks the presenter for the
 * details, which come back through onAssetDetailsLoaded. Back, delete and the toolbar's right
 * button can open a confirmation dialog whose submit and cancel callbacks read
 * presenter.isDeleteAssetAction and the actionType field to decide what happens. Success arrives
 * through onAssetUpdateCompleted or onAssetDeactivateCompleted, which either finish with a result
 * for ItemActivity or toggle the menu.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.PinPointAssetUpdate
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.account.data.EditDeviceData
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer
import com.meltatec.pinpointapp.presentation.ui.helper.ValidationUtil
import com.meltatec.pinpointapp.presentation.utils.setErrorGreyState
import com.meltatec.pinpointapp.presentation.utils.setNormalGreyState

import kotlinx.android.synthetic.main.activity_edit_device.*

import nucleus5.factory.RequiresPresenter

/**
 * Activity for edit device screen
 *
 */

@RequiresPresenter(EditDevicePresenter::class)
class EditDeviceActivity : BaseDaggerActivity<EditDevicePresenter, ActivityComponent>(),
  EditDevicePresenter.View {

  /**
   * Remembers which action opened the confirmation dialog, so the dialog callbacks and
   * onAssetUpdateCompleted know whether to finish, toggle the menu or do nothing.
   */
  private var actionType: ActionType = ActionType.DEFAULT

  override fun getActivityType(): ActivityType = ActivityType.EDIT_DEVICE

  override fun getPresenterComponent(): ActivityComponent =
    App.appComponent.plus(ActivityModule(this))

  companion object {
    const val EXTRA_CATEGORY_ID_UPDATE = "extra_category_id_update"
    const val REQUEST_CODE_UPDATE_ICON = 101

    // Launches with plain startActivity, so a caller started this way receives none of the results
    // this screen sets.
    fun start(context: Context) {
      val intent = Intent(context, EditDeviceActivity::class.java)
      context.startActivity(intent)
    }
  }

  /**
   * Lifecycle
   */
  override fun onCreate(savedInstance: Bundle?) {
    super.onCreate(savedInstance)
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    initViews()
  }

  override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onPostCreate(savedInstanceState, persistentState)
    initViews()
  }

  override fun onBackPressed() {
    // Compares the current text fields through the presenter; with no edits the screen closes at
    // once, otherwise the user is asked whether to save first.
    if (presenter.isSomethingChanged(getCurrentUIData())) {
      // Clears any delete started earlier, so the dialog's submit saves the edits rather than
      // deactivating the asset.
      presenter.isDeleteAssetAction = false
      actionType = ActionType.EXIT
      showDialog(
        DialogType.EXIT_CONFIRMATION,
        "",
        R.string.edit_asset_update,
        0,
        null,
        null,
        true
      )
    } else {
      super.onBackPressed()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The icon picker's answer is recognized by its result code matching REQUEST_CODE_UPDATE_ICON.
    when (resultCode) {
      REQUEST_CODE_UPDATE_ICON -> {
        val categoryIdChanged = data?.getIntExtra(EXTRA_CATEGORY_ID_UPDATE, -1)
        // A returned -1 means no category was picked, so the current icon stays. With no data
        // intent the value is null, which is stored and makes initIcon do nothing.
        if (categoryIdChanged != null && categoryIdChanged == -1) { } else {
          // Stored on the presenter so that a later load of the details in onAssetDetailsLoaded
          // keeps showing the picked category instead of the saved one.
          presenter.assetUpdateCategoryId = categoryIdChanged
          initIcon(categoryIdChanged)
        }
      }
    }
  }

  override fun onSubmitPressed() {
    // A pending delete takes precedence over edits; otherwise the update is sent only when
    // something changed and both fields pass validation.
    if (presenter.isDeleteAssetAction) {
      presenter.deactivateAsset()
    } else if (presenter.isSomethingChanged(getCurrentUIData()) && checkFields()) {
      presenter.updateAsset(
        etDeviceName.text.toString(),
        etDescription.text.toString()
      )
    }
  }

  override fun onCancelPressed() {
    // After a delete prompt, cancelling leaves the screen as it is; after the save prompt, EXIT
    // discards the edits by finishing and MENU toggles the menu without saving.
    if (presenter.isDeleteAssetAction) {
    } else {
      when (actionType) {
        ActionType.EXIT -> { finish() }
        ActionType.MENU -> { menu?.toggle() }
        else -> { }
      }
    }
  }

  override fun onAssetDetailsLoaded(details: AssetDetails?) {
    // Null and -1 both mean no category was picked on this screen, so the asset's stored category
    // drives the icon; for example, after picking 2 the truck icon stays even when the details
    // load again.
    if (presenter.assetUpdateCategoryId == null || presenter.assetUpdateCategoryId == -1) {
      initIcon(details?.idAssetCategoryBase)
    } else {
      initIcon(presenter.assetUpdateCategoryId)
    }
    etDeviceName.setText(details?.name)
    // Places the cursor after the loaded name.
    etDeviceName.setSelection(etDeviceName.text.toString().length)
    etDescription.setText(details?.description)
    etDeviceSerial.setText(details?.idDevice)
  }

  override fun onAssetUpdateCompleted(update: PinPointAssetUpdate?) {
    when (actionType) {
      // Hands the saved text back to the caller, using ItemActivity.REQUEST_CODE_UPDATE_ASSET as
      // the result code, then closes.
      ActionType.EXIT, ActionType.DEFAULT -> {
        val intent = Intent()
        intent.putExtra("DeviceName", etDeviceName.text.toString())
        intent.putExtra("DeviceDescription", etDescription.text.toString())
        setResult(ItemActivity.REQUEST_CODE_UPDATE_ASSET, intent)
        finish()
      }
      ActionType.MENU -> {
        // Copies the saved text into the presenter's cached details so they match what was sent,
        // then toggles the menu while the screen stays open.
        presenter.assetDetails?.name = etDeviceName.text.toString()
        presenter.assetDetails?.description = etDescription.text.toString()
        menu?.toggle()
      }
    }
  }

  override fun onAssetDeactivateCompleted() {
    // Tells the caller that the asset was deactivated through the result code alone, with no data.
    setResult(ItemActivity.REQUEST_CODE_DEACTIVATE_ASSET)
    finish()
  }

  /**
   * UI
   */
  private fun initViews() {
    initToolbar()
    // Shows the stored icon index right away, as an index into DEVICE_ICONS_WHITE_BLUE; initIcon
    // replaces it once the details arrive.
    val iconId = App.appComponent.localStorage().currentAssetIconId()
    if (iconId != null) {
      ivImageDevice.setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[iconId])
    }
    ivImageDevice.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val intent = Intent(this@EditDeviceActivity, EditDeviceIconActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_UPDATE_ICON)
      }
    })
    tvBtnSave.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Invalid fields block saving; with valid but unchanged fields, the screen just closes
        // without calling the presenter.
        if (checkFields()) {
          if (presenter.isSomethingChanged(getCurrentUIData())) {
            presenter.updateAsset(etDeviceName.text.toString(), etDescription.text.toString())
          } else {
            finish()
          }
        }
      }
    })
    tvBtnDelete.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The flag is set before the dialog, so onSubmitPressed deactivates the asset and
        // onCancelPressed does nothing.
        presenter.isDeleteAssetAction = true
        this@EditDeviceActivity.showDialog(
          DialogType.DELETE_CONFIRMATION,
          "",
          0,
          0,
          null,
          null,
          true
        )
      }
    })
    // Requests the details; the fields are filled later in onAssetDetailsLoaded.
    presenter.assetDetails()
    setOnFocusChangeListeners()
  }

  private fun setOnFocusChangeListeners() {
    etDeviceName.onFocusChangeListener =
      object : View.OnFocusChangeListener {
        // Gaining focus clears the error look and moves the cursor to the end; losing focus marks
        // the field if it fails ValidationUtil. The description listener below follows the same
        // rule.
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
          if (hasFocus) {
            etDeviceName.setNormalGreyState()
            etDeviceName.setSelection(etDeviceName.text.toString().length)
          } else {
            if (!ValidationUtil.isAssetDataValid(etDeviceName.text.toString())) {
              etDeviceName.setErrorGreyState()
            }
          }
        }
      }
    etDescription.onFocusChangeListener =
      object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
          if (hasFocus) {
            etDescription.setNormalGreyState()
            etDescription.setSelection(etDescription.text.toString().length)
          } else {
            if (!ValidationUtil.isAssetDataValid(etDescription.text.toString())) {
              etDescription.setErrorGreyState()
            }
          }
        }
      }
  }

  private fun initToolbar() {
    ivToolbarLeft.visibility = View.VISIBLE
    ivToolbarLeft.setOnClickListener { onBackPressed() }
    tvToolbarTitle.text = getString(R.string.edit_asset)
    tvToolbarTitle.layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
      .apply {
      gravity = Gravity.CENTER
    }
    tvToolbarTitle.visibility = View.VISIBLE
    tvToolbarRight.visibility = View.VISIBLE
    // An open menu just closes. A closed menu with unsaved edits brings up the save prompt with
    // MENU, so cancelling, or a save that succeeds, toggles the menu afterwards; without edits the
    // menu toggles directly.
    tvToolbarRight.setOnClickListener { menu?.let {
      if (it.isMenuShowing) {
        actionType = ActionType.DEFAULT
        it.toggle()
      } else if (presenter.isSomethingChanged(getCurrentUIData())) {
        // As on back, a pending delete is cleared so the prompt's submit saves the edits.
        presenter.isDeleteAssetAction = false
        actionType = ActionType.MENU
        showDialog(
          DialogType.EXIT_CONFIRMATION,
          "",
          R.string.edit_asset_update,
          0,
          null,
          null,
          true
        )
      } else {
        actionType = ActionType.DEFAULT
        it.toggle()
      }
    } }
  }

  private fun initIcon(categoryId: Int?) {
    // Null does nothing, and an id outside 1 to 17 leaves the current image unchanged.
    categoryId?.let {
      when (categoryId) {
        1 -> { ivImageDevice.setImageResource(R.drawable.ic_device_car_white) }
        2 -> { ivImageDevice.setImageResource(R.drawable.ic_device_truck_white) }
        3 -> { ivImageDevice.setImageResource(R.drawable.ic_device_motorcycle_white) }
        4 -> { ivImageDevice.setImageResource(R.drawable.ic_device_trailer_white) }
        5 -> { ivImageDevice.setImageResource(R.drawable.ic_device_boat_white) }
        6 -> { ivImageDevice.setImageResource(R.drawable.ic_device_jetski_white) }
        7 -> { ivImageDevice.setImageResource(R.drawable.ic_device_heavyeqpt_white) }
        8 -> { ivImageDevice.setImageResource(R.drawable.ic_device_generator_white) }
        9 -> { ivImageDevice.setImageResource(R.drawable.ic_device_golf_car_white) }
        10 -> { ivImageDevice.setImageResource(R.drawable.ic_device_mobile_white) }
        11 -> { ivImageDevice.setImageResource(R.drawable.ic_device_container_white) }
        12 -> { ivImageDevice.setImageResource(R.drawable.ic_device_airplane_white) }
        13 -> { ivImageDevice.setImageResource(R.drawable.ic_device_refrigerator_white) }
        14 -> { ivImageDevice.setImageResource(R.drawable.ic_device_router_white) }
        15 -> { ivImageDevice.setImageResource(R.drawable.ic_device_solar_battery_white) }
        16 -> { ivImageDevice.setImageResource(R.drawable.ic_device_computer_white) }
        17 -> { ivImageDevice.setImageResource(R.drawable.ic_device_tablet_white) }
      }
    }
  }

  /**
   * Snapshot of the two editable fields that isSomethingChanged compares; the serial and the icon
   * are not part of it.
   */
  private fun getCurrentUIData(): EditDeviceData =
    EditDeviceData().apply {
      name = etDeviceName.text.toString()
      description = etDescription.text.toString()
    }

  private fun checkFields(): Boolean {
    // Both fields are checked and marked, description first, so when both fail the name field ends
    // up with focus.
    var isValid = true
    if (!ValidationUtil.isAssetDataValid(etDescription.text.toString())) {
      isValid = false
      etDescription.requestFocus()
      etDescription.setErrorGreyState()
    }
    if (!ValidationUtil.isAssetDataValid(etDeviceName.text.toString())) {
      isValid = false
      etDeviceName.requestFocus()
      etDeviceName.setErrorGreyState()
    }
    return isValid
  }

  /**
   * DEFAULT means no pending dialog action, EXIT comes from back navigation, and MENU comes from
   * the toolbar's right button.
   */
  enum class ActionType {
    DEFAULT, EXIT, MENU
  }

  override fun provideLayout(): Int = R.layout.activity_edit_device
}
