/*
 * Hosts the home screen with three tabs (device list, asset map and alerts list) plus an
 * add-device action, and renders whatever the presenter loads through its View callbacks. A tab
 * click records selectedMenuItem, restyles the tab row and asks the presenter for data. Results
 * come back through the on...Success methods, which rebuild RecyclerView adapters or redraw map
 * markers and switch which container is visible. The GoogleMap arrives asynchronously in
 * onMapReady, so gMapHelper exists only after that, and lifecycle methods check isInitialized
 * before using it. Alert polling is tied to isFirstStart: subscribeAlertsUpdating starts it once,
 * and unsubscribeAlertsUpdating stops it and re-arms it for the next onStart.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.domain.model.UserAccountDetailsResponseEntity
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.adapter.AssetMapInfoWindowAdapter
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.FragmentDelegate
import com.meltatec.pinpointapp.presentation.ui.callback.OnAlertItemMenuClickListener
import com.meltatec.pinpointapp.presentation.ui.callback.OnDeviceItemMenuClickListener
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billingInfo.AddBillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.AlertListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter.DeviceMenuItemType
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.helper.AssetMarkerClickListener
import com.meltatec.pinpointapp.presentation.ui.helper.GMapHelper
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.FragmentRepository
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import com.meltatec.pinpointapp.presentation.ui.helper.sort
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import com.meltatec.pinpointapp.presentation.views.alertView.AlertView
import com.meltatec.pinpointapp.presentation.views.alertView.AlertViewModel

import com.meltatec.pinpointapp.R

import kotlinx.android.synthetic.main.activity_home.*

import nucleus5.factory.RequiresPresenter

/**
 * Delay before the add-asset hint image appears; initTemporaryHintView shows it only if the user
 * still has no assets at that moment.
 */
private const val SHOW_ADD_ASSET_HINT_MILLISECONDS = 3000L

@RequiresPresenter(HomePresenter::class)
class HomeActivity :
        BaseDaggerActivity<HomePresenter, ActivityComponent>(), HomePresenter.View, FragmentDelegate, OnDeviceItemMenuClickListener, OnAlertItemMenuClickListener, OnMapReadyCallback {

    override fun getActivityType(): ActivityType
        = ActivityType.MENU_ACTIVITY

    /**
     * Asset picked from the Renew menu item. If no removal is pending, onSubmitPressed sends its
     * idDevice for autorenew and then clears it.
     */
    private var deviceToUpdate: AssetListItemEntity? = null
    /**
     * Menu item type chosen on an alert row, kept until onAssetDetailsRequestSuccess opens
     * ItemActivity with it; while it is null, that callback shows the server error dialog instead.
     */
    private var alertType: DeviceMenuItemType? = null
    /**
     * Last alert count stored by onAlertsListUpdated, which is the only writer; the Alerts tab
     * shows its empty state when this is 0.
     */
    private var alertsCount: Int = 0

    /**
     * Created in onMapReady, so lifecycle methods that can run before the map is ready check
     * isInitialized first.
     */
    internal lateinit var gMapHelper: GMapHelper
    /**
     * Assigned only in onMapReady; updateRefreshLocationBtn reads its projection from the camera
     * listener, which is registered after the assignment.
     */
    private lateinit var map: GoogleMap

    /**
     * Resolves fragment IDs to fragments for moveTo.
     */
    private val fragmentStorage = FragmentRepository()

    /**
     * Tab clicked last; onStart reloads everything only when this is DEVICES and the user has
     * assets.
     */
    private var selectedMenuItem = MenuType.DEVICES

    enum class MenuType {
        DEVICES, ASSETMAP, ALERTS
    }

    /**
     * True while no alert subscription is active. subscribeAlertsUpdating starts polling only when
     * this is true and then clears it, and unsubscribeAlertsUpdating sets it back, so repeated
     * subscribe calls start a single subscription.
     */
    private var isFirstStart = true
    /**
     * Markers currently on the map; showAssetLocations removes and clears them before drawing new
     * ones, so markers never pile up across refreshes.
     */
    private var markerList = ArrayList<Marker>()

    override fun provideLayout() = R.layout.activity_home

    /**
     * Builds the activity-scoped component by adding an ActivityModule for this activity to the
     * app component.
     */
    override fun getPresenterComponent(): ActivityComponent = App.appComponent.plus(ActivityModule(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs its lifecycle forwarded; the matching onResume, onPause, onDestroy and
        // onLowMemory calls follow in the methods below.
        mvMapG.onCreate(savedInstanceState)
        // The map is handed over later, in onMapReady.
        mvMapG.getMapAsync(this)

        initViews()
        // Clicks the Devices tab in code, so its listener selects that tab and calls loadAllInfo.
        reloadScreen()
    }

    override fun onStart() {
        super.onStart()

        // Restarts alert polling if onStop or a navigation item stopped it; does nothing when a
        // subscription already exists.
        subscribeAlertsUpdating()
        presenter.obtainUserLocationData()
        // With assets on the Devices tab everything reloads; in other cases only the user details
        // are refreshed, gated on isFirstStart.
        if (presenter.hasAssets && selectedMenuItem == MenuType.DEVICES) {
            presenter.loadAllInfo()
        } else if (!isFirstStart) {
            presenter.loadUserDetails()
        }
        presenter.clearCache()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so the greeting picks up the current user name.
        initToolbar()

        mvMapG?.onResume()
        // The Add Device click handler disables this button before it launches the next screen;
        // enabling it again here allows the next launch.
        tvAddDevice.isEnabled = true
        if (this::gMapHelper.isInitialized) {
            // The second argument is true when the user has no assets.
            gMapHelper.locationHelper.requestLocationUpdates(this, !presenter.hasAssets)
        }
    }

    override fun onPause() {
        super.onPause()

        mvMapG?.onPause()
        if (this::gMapHelper.isInitialized) {
            // Location updates stop while paused; onResume requests them again.
            gMapHelper.locationHelper.removeLocationUpdates(this)
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops alert polling and re-arms isFirstStart, so onStart subscribes again.
        unsubscribeAlertsUpdating()
    }

    override fun onDestroy() {
        super.onDestroy()

        mvMapG?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mvMapG?.onLowMemory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are handled; a returned INTENT_ADD_DEVICE clicks the Devices
        // tab, which reloads the list including the new asset.
        if (resultCode == Activity.RESULT_OK) {
            when {

                requestCode == INTENT_ADD_DEVICE -> tvDevices.performClick()
            }
        }
    }

    /**
     * Full refresh by way of the Devices tab, also used after an asset is deactivated.
     */
    fun reloadScreen() {
        tvDevices.performClick()
    }

    override fun onSubmitPressed() {
        super.onSubmitPressed()

        // A pending removal, set by the Delete menu item, takes priority over a pending renewal;
        // each branch clears its own pending value so the next dialog starts clean.
        if (presenter.removingAsset != null) {
            presenter.deactivateAsset(presenter.removingAsset!!.idAsset)
            presenter.removingAsset = null
        } else {
            deviceToUpdate?.let {
                // idDevice is asserted non-null here.
                presenter.updateAutorenew(it.idDevice!!)
            }
            deviceToUpdate = null
        }
    }

    override fun onCancelPressed() {
        super.onCancelPressed()

        // Cancel drops only a pending removal; deviceToUpdate is left as it is.
        presenter.removingAsset = null
    }

    override fun moveTo(moveToFragmentID: Int, bundle: Bundle?) {
        log(moveToFragmentID.toString())
        // An ID the repository does not know yields null, and nothing is shown.
        fragmentStorage.getFragment(moveToFragmentID, bundle)?.let { showFragment(it) }
    }

    override fun onAssetListRequestSuccess(assetsListEntity: ArrayList<AssetListItemEntity>) {
        // With no assets, the map should move to the user's location instead of fitting asset
        // markers.
        gMapHelper.locationHelper.needMoveToUserLocation = assetsListEntity.isNullOrEmpty()

        updateToolbarTitle()
        initDevicesRecyclerView(assetsListEntity)
        // Started here too, so polling begins once the asset list exists; ignored if a
        // subscription is already active.
        subscribeAlertsUpdating()
    }

    override fun onAlertsListRequestSuccess(alertsListEntity: ArrayList<ReportDetailsResponse>) {
        // The badge uses the full size. The first element is then dropped and the rest sorted, and
        // initAlertsRecyclerView inserts a blank header at index 0.
        if (alertsListEntity != null && alertsListEntity.size != 0) {
            tvAlertsCount.text = alertsListEntity.size.toString()
            UIHelper.showView(tvAlertsCount)
            alertsListEntity.removeAt(0)
            alertsListEntity.sort()
        } else {
            UIHelper.goneView(tvAlertsCount)
        }

        initAlertsRecyclerView(alertsListEntity)
    }

    override fun onAssetLocationsRequestSuccess() {
        initAssetLocationsScreen()
    }

    override fun onAlertsListUpdated(alertsListEntity: ArrayList<ReportDetailsResponse>) {
        // Unlike the initial load, this keeps every element and stores the count in alertsCount
        // for the Alerts tab.
        if (alertsListEntity != null && alertsListEntity.size != 0) {
            alertsCount = alertsListEntity.size
            tvAlertsCount.text = alertsCount.toString()
            UIHelper.showView(tvAlertsCount)
            alertsListEntity.sort()
        } else {
            UIHelper.goneView(tvAlertsCount)
        }

        initAlertsRecyclerView(alertsListEntity)
    }

    override fun onAssetDetailsRequestSuccess(assetDetailsResponse: AssetDetails?) {
        // Needs both the details and the alert row's menu type; if either is missing, a generic
        // server error dialog appears.
        if (assetDetailsResponse != null && alertType != null) {
            // Converts the details into the list item shape ItemActivity takes; a null base
            // category defaults to 4, and the last field is passed as null.
            val listItem = AssetListItemEntity(assetDetailsResponse.idAsset, assetDetailsResponse.name, assetDetailsResponse.description, assetDetailsResponse.statusCode.toString(), assetDetailsResponse.idDevice, assetDetailsResponse.idAssetCategory, assetDetailsResponse.idAssetCategoryBase
                    ?: 4, null)
            ItemActivity.startWithoutAnimation(this, alertType!!, listItem)
        } else {
            showDialog(DialogType.GENERAL, getString(R.string.server_error))
        }
    }

    override fun onDeviceItemMenuClicked(itemType: DeviceMenuItemType, assetItem: AssetListItemEntity) {
        when (itemType) {
            DeviceMenuItemType.ITEM_MAP,
            DeviceMenuItemType.ITEM_INFO,
            DeviceMenuItemType.ITEM_GEOFENCE,
            DeviceMenuItemType.ITEM_HISTORY -> {

                // Alert polling stops before leaving; because isFirstStart is re-armed, onStart
                // resubscribes on return.
                unsubscribeAlertsUpdating()
                ItemActivity.startWithoutAnimation(this, itemType, assetItem)
            }

            DeviceMenuItemType.ITEM_RENEW -> {
                // Kept for onSubmitPressed, which sends the autorenew request if the billing
                // dialog is confirmed.
                deviceToUpdate = assetItem
                if (assetItem != null) {
                    val idCategoryBase = assetItem.idCategoryBase
                    var imageResource = R.drawable.ic_device_car_white
                    // Base categories 1 to 17 each pick a white device icon for the billing
                    // dialog, and any other value gets the generic icon; for example, 3 gives the
                    // motorcycle icon.
                    when (idCategoryBase) {
                        1 -> imageResource = R.drawable.ic_device_car_white
                        2 -> imageResource = R.drawable.ic_device_truck_white
                        3 -> imageResource = R.drawable.ic_device_motorcycle_white
                        4 -> imageResource = R.drawable.ic_device_trailer_white
                        5 -> imageResource = R.drawable.ic_device_boat_white
                        6 -> imageResource = R.drawable.ic_device_jetski_white
                        7 -> imageResource = R.drawable.ic_device_heavyeqpt_white
                        8 -> imageResource = R.drawable.ic_device_generator_white
                        9 -> imageResource = R.drawable.ic_device_golf_car_white
                        10 -> imageResource = R.drawable.ic_device_mobile_white
                        11 -> imageResource = R.drawable.ic_device_container_white
                        12 -> imageResource = R.drawable.ic_device_airplane_white
                        13 -> imageResource = R.drawable.ic_device_refrigerator_white
                        14 -> imageResource = R.drawable.ic_device_router_white
                        15 -> imageResource = R.drawable.ic_device_solar_battery_white
                        16 -> imageResource = R.drawable.ic_device_computer_white
                        17 -> imageResource = R.drawable.ic_device_tablet_white
                        else -> imageResource = R.drawable.ic_icon2
                    }
                    // Concatenates the charge text, the item's summ value and the today-access
                    // text, with no separators added.
                    val summary = StringBuffer()
                            .append(getString(R.string.your_account_will_be_charged))
                            .append(assetItem.summ)
                            .append(getString(R.string.today_access))
                    showDialog(DialogType.BILLING_SUMMARY, summary.toString(), imgRes = imageResource, deviceName = assetItem.name, deviceDescription = assetItem.description)
                }
            }

            DeviceMenuItemType.ITEM_DELETE -> {
                // The removal is recorded right after the dialog is requested; onSubmitPressed
                // deactivates that asset and onCancelPressed clears it.
                showDialog(DialogType.DELETE_CONFIRMATION, dismissCallback = true)
                presenter.removingAsset = assetItem
            }

            else -> {
            }
        }
    }

    override fun onAssetDeactivateCompleted() {
        // After deactivation, a Devices tab click reloads the list.
        reloadScreen()
    }

    override fun onAlertItemMenuClicked(itemType: DeviceMenuItemType, alertItem: ReportDetailsResponse) {
        // Polling stops while the details load; the chosen menu type waits in alertType until
        // onAssetDetailsRequestSuccess uses it.
        unsubscribeAlertsUpdating()
        alertType = itemType
        presenter.loadAssetDetails(alertItem?.idAsset)
    }

    override fun onAlertItemMenuLongClicked(alertItem: ReportDetailsResponse) {
        if (alertItem != null) {
            // A long press shows a small information dialog with the text from
            // getAlertSpecification.
            showDialog(DialogType.GENERAL_SMALL, getAlertSpecification(alertItem), R.string.information)
        }
    }

    /**
     * Returns the first match in a fixed priority: geofence name, then alert message (only if an
     * alert code is also set), then rule name with " Alert" appended, then the low-battery text
     * when both battery level and voltage are present, and otherwise an empty string. For example,
     * an alert carrying both a geofence name and a rule name shows the geofence name.
     */
    private fun getAlertSpecification(item: ReportDetailsResponse): String {
        return when {
            item.assetGeofenceName != null -> item.assetGeofenceName

            item.alertCode != null && item.alertMessage != null -> item.alertMessage

            item.assetRuleName != null -> item.assetRuleName.plus(" Alert")

            item.batteryLevel != null && item.batteryVoltage != null -> App.appContext.getText(R.string.low_battery).toString()

            else -> ""
        }
    }

    private fun initViews() {
        initClickListeners()
        initAlertItemsTextSliding()
        initTemporaryHintView()
    }

    private fun initTemporaryHintView() {
        // Runs on the thread that called onCreate after the delay; the hint appears only if the
        // presenter still reports no assets then.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!presenter.hasAssets) {
                    imgHintAddAsset.visibility = View.VISIBLE
                }
            }
        }, SHOW_ADD_ASSET_HINT_MILLISECONDS)
    }

    /**
     * Any touch outside an inner region of the hint hides it. That region trims 15% from the left,
     * right and bottom and 30% from the top; for a hint spanning x 100–300 and y 500–600, only
     * touches with x 130–270 and y 530–585 keep it. The event always goes on to super, so the
     * touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            val sizeX = imgHintAddAsset.right - imgHintAddAsset.left
            val sizeY = imgHintAddAsset.bottom - imgHintAddAsset.top
            if (ev.rawX < imgHintAddAsset.left + sizeX * 0.15 || ev.rawX > imgHintAddAsset.right - sizeX * 0.15 ||
                    ev.rawY < imgHintAddAsset.top + sizeY * 0.3 || ev.rawY > imgHintAddAsset.bottom - sizeY * 0.15) {

                imgHintAddAsset.visibility = View.GONE
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initToolbar() {
        // The toolbar's own title is cleared; the greeting goes into tvToolbarTitle instead.
        toolbar.setTitle(R.string.empty)
        setSupportActionBar(toolbar)
        UIHelper.updateViews(UIHelper.Companion::showView, tvToolbarTitle, tvToolbarRight)
        tvToolbarTitle.text = getString(R.string.hello) + presenter.getUserName()
        // Toggles the side menu if the base class provides one.
        tvToolbarRight.setOnClickListener { menu?.toggle() }
    }

    override fun onRequestError(errorCode: Int, message: String?) {
        // Code 501 is ignored without any message; every other code goes to the base handler.
        when (errorCode) {
            501 -> {
            }
            else -> super.onRequestError(errorCode, message)
        }
    }

    private fun updateToolbarTitle() {
        // Uses the first name from local storage, trimmed, where initToolbar uses
        // presenter.getUserName.
        tvToolbarTitle.text = getString(R.string.hello) + App.appComponent.localStorage().userFirstName()?.trim()
    }

    private fun initClickListeners() {
        initDevicesTopMenuItem()
        initAlertsTopMenuItem()
        initMapViewTopMenuItems()
        initAddDeviceTopMenuItem()
        // Each click builds a new WebView with JavaScript enabled, loads the shop page and shows
        // it in a full-screen dialog.
        btnShopDevices.setOnClickListener {
            val wv = WebView(this@HomeActivity)
            wv.settings.javaScriptEnabled = true
            wv.loadUrl("https://www.tracker-shop.example/products/")
            Dialog(this@HomeActivity, android.R.style.Theme_Material_Light_NoActionBar).apply { setContentView(wv) }.show()
        }
    }

    /**
     * Alert rows marquee their specification text only while selected. Each scroll turns it off and
     * restarts a 3000 ms timer. The earlier pending runnable is removed first, so it turns back on
     * 3000 ms after the last scroll.
     */
    private fun initAlertItemsTextSliding() {
        // The handler and runnable are shared by every scroll event, so removeCallbacks can cancel
        // the timer the previous scroll set.
        val handler = Handler()
        val r = Runnable { setAlertItemsTextSliding(true) }

        rvAlertsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handler.removeCallbacks(r)
                setAlertItemsTextSliding(false)
                handler.postDelayed(r, 3000)
            }
        })
    }

    /**
     * The marquee runs only while a TextView is selected. Only rows currently laid out are found;
     * findViewByPosition returns null for the others, and they are skipped.
     */
    private fun setAlertItemsTextSliding(isAnimated: Boolean) {
        val itemsCount = rvAlertsList.adapter?.itemCount
        itemsCount?.let {
            for (i in 0 until it) {
                val tvAlertSpecification = rvAlertsList?.layoutManager?.findViewByPosition(i)?.findViewById<TextView>(R.id.tvAlertSpecification)
                tvAlertSpecification?.isSelected = isAnimated
            }
        }
    }

    private fun initDevicesTopMenuItem() {
        // Each tab listener follows the same pattern: record selectedMenuItem, select its own view
        // and deselect the others, recolor the labels, then request data.
        tvDevices.setOnClickListener {
            selectedMenuItem = MenuType.DEVICES
            UIHelper.updateViews(UIHelper.Companion::selectView, tvDevices)
            UIHelper.updateViews(UIHelper.Companion::deselectView, tvMapView, tvAlerts, tvAddDevice)
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome), tvDevices)
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome), tvAlerts, tvAddDevice, tvMapView)
            // Results come back through onAssetListRequestSuccess and the other success callbacks.
            presenter.loadAllInfo()
        }
    }

    private fun initMapViewTopMenuItems() {
        tvMapView.setOnClickListener {
            selectedMenuItem = MenuType.ASSETMAP
            UIHelper.updateViews(UIHelper.Companion::selectView, tvMapView)
            UIHelper.updateViews(UIHelper.Companion::deselectView, tvDevices, tvAlerts, tvAddDevice)
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome), tvMapView)
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome), tvAlerts, tvAddDevice, tvDevices)
            // Markers are drawn when onAssetLocationsRequestSuccess arrives.
            presenter.loadAssetsLocations()
        }

        ivRefreshMapLocation.setOnClickListener {
            // Redraws the markers from the presenter's cached data and refits the camera; no new
            // request is made.
            showAssetLocations()
        }
    }

    private fun initAlertsTopMenuItem() {
        tvAlerts.setOnClickListener {
            selectedMenuItem = MenuType.ALERTS
            UIHelper.updateViews(UIHelper.Companion::selectView, tvAlerts)
            UIHelper.updateViews(UIHelper.Companion::deselectView, tvDevices, tvMapView, tvAddDevice)
            // Depends on alertsCount from the last onAlertsListUpdated; 0 shows the no-alerts
            // empty state.
            if (alertsCount != 0) {
                showAlertsList()
            } else {
                showEmptyAlertsList()
                tvEmptyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_alerts_grey, 0, 0)
                tvEmptyList.text = getString(R.string.no_alerts)
            }
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome), tvAlerts)
            UIHelper.setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome), tvDevices, tvAddDevice, tvMapView)

            // Hides the red banner while this tab is shown.
            initRedAlerts(null)

            if (rvAlertsList.adapter != null) {
                // Reuses the current adapter's list, which already holds its header at index 0, to
                // build a fresh adapter.
                val alertsList: List<ReportDetailsResponse>? = (rvAlertsList.adapter as AlertListAdapter).list
                reloadAlerts(alertsList as ArrayList<ReportDetailsResponse>)
            }
        }
    }

    private fun initAddDeviceTopMenuItem() {
        tvAddDevice.setOnClickListener {
            // Disabled to block repeat clicks until onResume enables it again.
            tvAddDevice.isEnabled = false
            // Without active billing, the user is sent to add billing first.
            if (presenter.isBillingActive()) {
                AddDeviceActivity.start(this@HomeActivity, 3)
            } else {
                AddBillingActivity.startForAddAsset(this@HomeActivity)
            }
        }
    }

    private fun initRedAlerts(list: List<AlertViewModel>?) {
        // The banner is shown only for a non-empty list, and null or empty hides it. Subscription
        // and credit-card alerts open billing with that type's id; other types do nothing.
        if (!list.isNullOrEmpty()) {
            alertView.setData(list)
            alertView.setListener(object : AlertView.AlertClickListener {
                override fun onItemPressed(type: AlertView.AlertType) {
                    when (type) {
                        AlertView.AlertType.SUBSCRIPTION -> BillingActivity.start(this@HomeActivity, AlertView.AlertType.SUBSCRIPTION.typeId)
                        AlertView.AlertType.CREDIT_CARD -> BillingActivity.start(this@HomeActivity, AlertView.AlertType.CREDIT_CARD.typeId)
                        else -> {
                        }
                    }
                }
            })
            flRedMessage.visibility = View.VISIBLE
        } else {
            flRedMessage.visibility = View.GONE
        }
    }

    private fun initDevicesRecyclerView(assetsList: ArrayList<AssetListItemEntity>?) {
        // Changes the caller's list by putting a blank header at index 0, so size > 1 means at
        // least one real asset. A null list gives an adapter with null data and the empty state.
        assetsList?.add(0, AssetListItemEntity.emptyEntity)
        rvDevicesList.layoutManager = LinearLayoutManager(this)
        rvDevicesList.adapter = DeviceListAdapter(this).apply { setData(assetsList) }
        if (assetsList != null && assetsList.size > 1) {
            showDevicesList()
            // Any inactive device raises the subscription banner; otherwise the banner is hidden.
            if ((rvDevicesList.adapter as DeviceListAdapter).hasInactiveDevice()) {
                initRedAlerts(listOf(AlertViewModel(AlertView.AlertType.SUBSCRIPTION)))
            } else {
                initRedAlerts(null)
            }
        } else {
            showEmptyAssetsList()
            tvEmptyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_devices_grey, 0, 0)
            tvEmptyList.text = getString(R.string.no_assets)
        }
    }

    private fun initAlertsRecyclerView(alertsList: ArrayList<ReportDetailsResponse>?) {
        // With no alerts, the empty state replaces the view only on the Alerts tab, so other tabs
        // stay as they are.
        if (alertsList.isNullOrEmpty()) {
            if (tvAlerts.isSelected) {
                tvEmptyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_alerts_grey, 0, 0)
                tvEmptyList.text = getString(R.string.no_alerts)
                showEmptyAlertsList()
            }
        } else {
            // The header entity at index 0 matches the adapter's title row. The adapter is rebuilt
            // even while another tab shows, but the list becomes visible only on the Alerts tab.
            alertsList.add(0, ReportDetailsResponse.getEmptyEntity())
            reloadAlerts(alertsList)
            if (tvAlerts.isSelected) {
                showAlertsList()
            }
        }
    }

    private fun initAssetLocationsScreen() {
        showAssetLocations()
    }

    private fun showAssetLocations() {
        // Old markers are removed from the map first.
        for (marker in markerList) {
            marker.remove()
        }

        markerList.clear()

        UIHelper.updateViews(UIHelper.Companion::showView, assetsMap)
        // The map takes the place of both lists, the empty text and the shop button.
        UIHelper.updateViews(UIHelper.Companion::goneView, rvDevicesList, rvAlertsList, tvEmptyList, btnShopDevices)

        val latLngList = ArrayList<LatLng>()
        // Markers need both the last-location response and the asset list; without either, the
        // camera goes to the user's location.
        if (presenter.assetsLastLocationResponseEntity != null && presenter.assetsLastLocationResponseEntity!!.assetLastLocationEntityList != null
                && presenter.assetListResponseEntity != null && presenter.assetListResponseEntity!!.assetsArray != null) {

            for (model in presenter.assetsLastLocationResponseEntity!!.assetLastLocationEntityList!!) {
                // Entries whose coordinates do not form a location are skipped.
                val location = LocationHelper.initCustomLocation(model.latitude?.toString(), model.longitude?.toString())
                if (location != null) {

                    var idCategoryBase = -1
                    var assetName: String? = null
                    var date: String? = null
                    // Linear search for the asset with the same idAsset, stopping at the first
                    // match. Name, date and category are taken only when that asset has a base
                    // category; otherwise the marker keeps -1, which gives the generic icon, and
                    // has no name or date.
                    for (assetListItem in presenter.assetListResponseEntity!!.assetsArray!!) {
                        if (assetListItem.idAsset == model.idAsset) {
                            if (assetListItem.idCategoryBase != null) {
                                idCategoryBase = assetListItem.idCategoryBase!!
                                assetName = assetListItem.name
                                date = assetListItem.lastActivity
                            }
                            break
                        }
                    }


                    val iconResId: Int
                    // Same category numbers as the billing dialog, mapped to map icons instead.
                    when (idCategoryBase) {
                        1 -> iconResId = R.drawable.ic_map_car
                        2 -> iconResId = R.drawable.ic_map_truck
                        3 -> iconResId = R.drawable.ic_map_motorcycle
                        4 -> iconResId = R.drawable.ic_map_trailer
                        5 -> iconResId = R.drawable.ic_map_boat
                        6 -> iconResId = R.drawable.ic_map_jetski
                        7 -> iconResId = R.drawable.ic_map_heavyeqpt
                        8 -> iconResId = R.drawable.ic_map_generator
                        9 -> iconResId = R.drawable.ic_map_golf_car
                        10 -> iconResId = R.drawable.ic_map_mobile
                        11 -> iconResId = R.drawable.ic_map_container
                        12 -> iconResId = R.drawable.ic_map_airplane
                        13 -> iconResId = R.drawable.ic_map_refrigerator
                        14 -> iconResId = R.drawable.ic_map_router
                        15 -> iconResId = R.drawable.ic_map_solar_battery
                        16 -> iconResId = R.drawable.ic_map_computer
                        17 -> iconResId = R.drawable.ic_map_tablet
                        else -> iconResId = R.drawable.ic_icon2
                    }
                    val marker = gMapHelper.createMarker(location, iconResId, assetName, DateFormatter.formatForMapInfoWindow(date))
                    latLngList.add(location)
                    markerList.add(marker)
                }
            }

            // If no location could be drawn, the camera falls back to the user's location;
            // otherwise it fits every marker using the default zoom offset.
            if (latLngList.isEmpty()) {
                tryToFindMyLocation()
            } else {
                gMapHelper.animateToBounds(latLngList, GMapHelper.DEF_MAP_VIEW_ZOOM_OFFSET)
            }

            // The count label shows the markers actually drawn; for example, 3 locations with one
            // unparseable give 2.
            assetsMap.findViewById<TextView>(R.id.tvListItemsCount).text = getString(R.string.brackets, markerList.size)
        } else {
            tryToFindMyLocation()
        }
    }

    private fun tryToFindMyLocation() {
        gMapHelper.locationHelper.showCurrentLocation(this)
    }

    private fun reloadAlerts(alertsList: ArrayList<ReportDetailsResponse>) {
        // A fresh layout manager and adapter are set on each call, so the scroll position resets.
        rvAlertsList.layoutManager = LinearLayoutManager(this)
        rvAlertsList.adapter = AlertListAdapter(this).apply { setData(alertsList) }
    }

    private fun subscribeAlertsUpdating() {
        if (isFirstStart) {
            presenter.subscribeAlertsUpdating()
            isFirstStart = false
        }
    }

    private fun unsubscribeAlertsUpdating() {
        isFirstStart = true
        presenter.removeAll()
    }

    private fun showEmptyAssetsList() {
        // Each of these helpers chooses which containers are visible, and all of them hide the
        // map.
        UIHelper.updateViews(UIHelper.Companion::showView, rvDevicesList, tvEmptyList, btnShopDevices)
        UIHelper.updateViews(UIHelper.Companion::goneView, rvAlertsList, ivRefreshMapLocation)
        UIHelper.updateViews(UIHelper.Companion::goneView, assetsMap)
    }

    private fun showEmptyAlertsList() {
        val list = ArrayList<ReportDetailsResponse>()
        // Even the empty alerts list carries a header entity, so the title row still renders.
        list.add(0, ReportDetailsResponse.getEmptyEntity())
        reloadAlerts(list)
        UIHelper.updateViews(UIHelper.Companion::showView, tvEmptyList, rvAlertsList)
        UIHelper.updateViews(UIHelper.Companion::goneView, rvDevicesList, btnShopDevices, ivRefreshMapLocation)
        UIHelper.updateViews(UIHelper.Companion::goneView, assetsMap)
    }

    private fun showDevicesList() {
        UIHelper.updateViews(UIHelper.Companion::showView, rvDevicesList)
        UIHelper.updateViews(UIHelper.Companion::goneView, rvAlertsList, tvEmptyList, btnShopDevices, ivRefreshMapLocation)
        UIHelper.updateViews(UIHelper.Companion::goneView, assetsMap)
    }

    private fun showAlertsList() {
        UIHelper.updateViews(UIHelper.Companion::showView, rvAlertsList)
        UIHelper.updateViews(UIHelper.Companion::goneView, rvDevicesList, tvEmptyList, btnShopDevices, ivRefreshMapLocation)
        UIHelper.updateViews(UIHelper.Companion::goneView, assetsMap)
    }

    /**
     * Runs on every camera move. The refresh button is shown as soon as any asset location lies
     * outside the visible bounds, returning at that first one; it is hidden when every location is
     * visible or there is no location data.
     */
    private fun updateRefreshLocationBtn() {
        if (presenter.assetsLastLocationResponseEntity != null && presenter.assetsLastLocationResponseEntity!!.assetLastLocationEntityList != null) {

            for (model in presenter.assetsLastLocationResponseEntity!!.assetLastLocationEntityList!!) {
                val centralLocation = LocationHelper.initCustomLocation(model.latitude?.toString(), model.longitude?.toString())
                if (centralLocation != null) {

                    val visible = map.projection.visibleRegion.latLngBounds.contains(centralLocation)

                    if (!visible) {// show btn, make it visible
                        ivRefreshMapLocation.visibility = View.VISIBLE
                        return
                    }

                }
            }
        }
        ivRefreshMapLocation.visibility = View.GONE
    }

    fun onMenuBillingClicked() {
        if (presenter.isBillingActive()) {
            // The billing screen is started for a result with the base class's main-menu request
            // code.
            startActivityForResult(Intent(this, BillingActivity::class.java), BaseDaggerActivity.INTENT_MAIN_MENU)
        } else {
            AddBillingActivity.startForBillingInfo(this)
        }
    }

    override fun onUserDetailsLoaded(userDetailsEntity: UserAccountDetailsResponseEntity) {
        updateToolbarTitle()
    }

    override fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData) {
        // The camera moves to the account's "city, state, address" text only when the map is ready
        // and the user has no assets.
        if (this::gMapHelper.isInitialized && !presenter.hasAssets) {
            gMapHelper.animateToArea(userLocationData.city + ", " + userLocationData.state + ", " + userLocationData.address, GMapHelper.NO_DATA_ZOOM_VALUE)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Minimum zoom 3.5, and rotation gestures are disabled.
        map.setMinZoomPreference(3.5f)

        map.uiSettings.isRotateGesturesEnabled = false
        // From this point on, isInitialized checks pass.
        gMapHelper = GMapHelper(App.appContext, map)
        // Every camera move re-evaluates the refresh button.
        map.setOnCameraMoveListener { updateRefreshLocationBtn() }

        // Marker clicks and info windows use custom views from this screen's layouts.
        map.setOnMarkerClickListener(AssetMarkerClickListener(map, findViewById<RelativeLayout>(R.id.layoutInfoContainer)))
        map.setInfoWindowAdapter(AssetMapInfoWindowAdapter(layoutInflater.inflate(R.layout.custom_info_window, null)))
        // The camera starts on a default area, then location updates begin with the no-assets
        // flag.
        gMapHelper.animateToArea(GMapHelper.DEFAULT_AREA_NAME_TO_DISPLAY, GMapHelper.START_GENERAL_ZOOM_VALUE)
        gMapHelper.locationHelper.requestLocationUpdates(this@HomeActivity, !presenter.hasAssets)
    }

    companion object {

        /**
         * Request code matched in onActivityResult.
         */
        const val INTENT_ADD_DEVICE = 3254

        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }

        fun startWithoutAnimation(context: AppCompatActivity) {
            context.startActivity(Intent(context, HomeActivity::class.java))
            // Passing zero for both resources turns off the transition animation.
            context.overridePendingTransition(0, 0)
        }
    }
}
