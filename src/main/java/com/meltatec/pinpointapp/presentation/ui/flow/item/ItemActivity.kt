/*
 * Shows one asset's screen with four top menu tabs (map, details, geofences, history) and swaps a
 * fragment in for each. Callers enter through startWithoutAnimation. It stores the asset's ids in
 * local storage and passes the device id, name, description and starting tab as extras. onCreate
 * builds the toolbar and tab listeners, then clicks the tab named by the extra. Fragments call
 * back through the delegate methods here, which change the toolbar for history, open a geofence or
 * relay socket notifications. Notifications reach the map only through observableNotification,
 * which exists only after the map tab has been opened.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isGone

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.socket.ObservableNotification
import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceCreateDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList.GeofenceListFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView.ViewGeofenceFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.customtimerange.CustomTimeRangeFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.timerange.SelectTimeRangeFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.map.MapFragment
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper.Companion.setTextColor
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper.Companion.updateViews

import java.text.ParseException

import kotlinx.android.synthetic.main.activity_item.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ItemPresenter::class)
class ItemActivity : BaseDaggerActivity<ItemPresenter, ActivityComponent>(),
    ItemDelegate, GeofenceDelegate, GeofenceCreateDelegate, DetailsDelegate,
    NotificationSocketImpl.ReconnectListener {

    companion object {


        /**
         * Compared in onActivityResult against the result code, not the request code. A result of
         * 99 closes this screen.
         */
        const val REQUEST_CODE_DEACTIVATE_ASSET : Int = 99
        /**
         * A result of 100 makes onActivityResult refresh the toolbar from the EXTRA_DEVICE_NAME
         * and EXTRA_DEVICE_DESCR extras of the returned intent.
         */
        const val REQUEST_CODE_UPDATE_ASSET : Int = 100

        /**
         * Extra keys are written by startWithoutAnimation and read back in initViews, initToolbar,
         * initFragment and createMapBundle, so both sides must use the same constants.
         */
        const val EXTRA_FRAGMENT_TYPE = "FragmentType"
        const val EXTRA_DEVICE_ID = "DeviceId"
        const val EXTRA_DEVICE_NAME = "DeviceName"
        const val EXTRA_DEVICE_DESCR = "DeviceDescription"

        /**
         * Launches HomeActivity from the given context; it does not open this activity.
         */
        fun start(context: Context) {
            val i= Intent(context, HomeActivity::class.java)
            context.startActivity(i)
        }

        /**
         * A null assetItem still starts the activity, with null device, name and description
         * extras. The stored ids are then left as they were.
         */
        fun startWithoutAnimation(context: AppCompatActivity,fragmentType: DeviceListAdapter.DeviceMenuItemType,  assetItem: AssetListItemEntity?) {
            // Each id is saved only when non-null, so a missing idCategoryBase keeps the previous
            // asset's icon id in storage.
            if (assetItem !=null && assetItem.idAsset != null)
                App.appComponent.localStorage().currentAssetId(assetItem.idAsset!!)
            if (assetItem !=null && assetItem.idCategoryBase != null)
                App.appComponent.localStorage().currentAssetIconId(assetItem.idCategoryBase!!)

            val i = Intent(context,ItemActivity::class.java)
            i.putExtra(EXTRA_FRAGMENT_TYPE,fragmentType)
            i.putExtra(EXTRA_DEVICE_ID,assetItem?.idDevice)
            i.putExtra(EXTRA_DEVICE_NAME,assetItem?.name)
            i.putExtra(EXTRA_DEVICE_DESCR,assetItem?.description)
            context.startActivity(i)
            // Passing 0 for both transition resources turns off the enter and exit animation for
            // this launch.
            context.overridePendingTransition(0, 0)

        }
    }

    override fun provideLayout() : Int{
        return R.layout.activity_item
    }

    private var observableNotification: ObservableNotification? = null

    private var deviceId : String = ""
    override fun getActivityType(): ActivityType {
        return ActivityType.DEVICE_MENU_ACTIVITY
    }

    override fun getPresenterComponent(): ActivityComponent {
       return App.appComponent.plus(ActivityModule(this))
    }


    /**
     * initViews must run before initFragment. initFragment works by performClick on the tab views,
     * and their listeners are attached only in initViews through initClickListeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initFragment()
        presenter.startNotificationSocket(this, true)
    }

    override fun onDestroy() {
        // Cleared before the presenter is torn down, so any onUpdate that arrives during or after
        // teardown is dropped.
        observableNotification = null
        presenter.removeAll()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Repeats the icon setup from initViews on every start, so a changed icon id in storage
        // shows after returning from another screen. The id is used directly to look up
        // DEVICE_ICONS_WHITE_BLUE.
        val currentAssetIconId = App.appComponent.localStorage().currentAssetIconId()
        if (currentAssetIconId!=null) {
            ivDetails.setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[currentAssetIconId])
            ivDetails.isActivated=true
        }
    }

    /**
     * super is not called. Only the two result codes are handled and all other results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == REQUEST_CODE_DEACTIVATE_ASSET) {
            finish()  }
        else if (resultCode == REQUEST_CODE_UPDATE_ASSET)
            updateToolbar(data?.getStringExtra(EXTRA_DEVICE_NAME),data?.getStringExtra(EXTRA_DEVICE_DESCR))
    }

    /**
     * The icon value is not used; the method only marks the details icon as activated.
     */
    override fun onDeviceTypeLoaded(deviceTypeIcon: Int) {
        ivDetails.isActivated=true
    }

    override fun onAlertIconEdited(newIconId: Int) {
    }

    override fun onAlertEditIconClicked() {
        startActivity(Intent(this@ItemActivity, DeviceSettingsActivity::class.java))
    }

    private fun initFragment() {
        // Identity comparison works because a deserialized enum constant resolves to the same
        // instance. Example: ITEM_HISTORY clicks llHistory, which shows SelectTimeRangeFragment. A
        // missing or unmatched extra clicks nothing, so llMap stays selected from initViews but no
        // fragment is shown.
        val fragmentType = intent.getSerializableExtra(EXTRA_FRAGMENT_TYPE)
        if (fragmentType === DeviceListAdapter.DeviceMenuItemType.ITEM_MAP) {
            llMap.performClick()
        } else if (fragmentType === DeviceListAdapter.DeviceMenuItemType.ITEM_INFO) {
            llInfo.performClick()
        } else if (fragmentType === DeviceListAdapter.DeviceMenuItemType.ITEM_GEOFENCE) {
            llGeofence.performClick()
        } else if (fragmentType === DeviceListAdapter.DeviceMenuItemType.ITEM_HISTORY) {
            llHistory.performClick()
        }

    }

    /**
     * Restores the toolbar padding and title views that onHistorySelected changed. itemTopMenu is
     * shown again only through onHistoryClosed, not here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        toolbarContainer.setPadding(0, 0,0,paddingInDp(16))
        updateViews(UIHelper.Companion::showView, tvToolbarTitle, tvToolbarSubtitle )
        updateViews(UIHelper.Companion::goneView, tvToolbarHistoryTitle)
    }


    override fun onHistoryCustomTimeRangeSelected() {
        showFragment(CustomTimeRangeFragment.newInstance())
    }

    /**
     * Switches the toolbar into history mode by removing padding, hiding itemTopMenu and swapping
     * the title views. It then shows HistoryFragment with the four range values. Null values are
     * stored as null under their keys.
     */
    override fun onHistorySelected(startDate: String?, endDate: String?, startTime: String?, endTime: String?) {
        toolbarContainer.setPadding(0, 0,0,0)
        itemTopMenu.alpha=0.toFloat()
        itemTopMenu.isGone= true
        updateViews(UIHelper.Companion::showView,  tvToolbarHistoryTitle)
        updateViews(UIHelper.Companion::goneView, tvToolbarTitle, tvToolbarSubtitle )
        showFragment(HistoryFragment.newInstance(createHistoryBundle(startDate, endDate, startTime, endTime)))
    }

    override fun onHistoryClosed() {
        itemTopMenu.isGone= false
        itemTopMenu.alpha=1.toFloat()
    }

    @Throws(ParseException::class)
    override fun onUpdate(notificationsMap: Map<String, Map<String, String>>) {
        // When the map tab has never been opened, or after onDestroy, the map is null and the
        // notification map is dropped.
        if (observableNotification != null)
          observableNotification?.setNotificationsMap(notificationsMap)
    }

    override fun onGeofenceCreated() {

    }

    override fun onGeofenceAbsent() {
    }

    /**
     * A key is added only for a non-null argument, so ViewGeofenceFragment sees a missing key, not
     * a null value, when the id or name is absent.
     */
    override fun onGeofenceSelected(geofenceId: Int?, geofenceName: String?) {
        val bundle = Bundle()
        geofenceId?.let {
            bundle.putInt("GEOFENCE_ASSET_ID",
                          it)
        }
        geofenceName?.let {
            bundle.putString("GEOFENCE_ASSET_NAME",
                             it)
        }
        showFragment(ViewGeofenceFragment.newInstance(bundle))
    }


    /**
     * Public so that onActivityResult can refresh the title and subtitle from a settings result;
     * null clears the text.
     */
    fun updateToolbar(itemName : String?, itemDescription : String?){
        tvToolbarTitle.text =itemName
        tvToolbarSubtitle.text=itemDescription
    }

    private fun initViews() {
        // An asset without a device leaves deviceId empty.
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        initToolbar()
        val currentAssetIconId = App.appComponent.localStorage().currentAssetIconId()
        if (currentAssetIconId!=null) {
            ivDetails.setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[currentAssetIconId])
            ivDetails.isActivated=true
        }
        // Marks the map tab as the default selection before any tab click runs.
        llMap.isSelected =true
        initClickListeners()
    }


    private fun initToolbar() {
        // The action bar title is set to the empty string resource so that only the custom title
        // and subtitle views show the asset text.
        toolbar.setTitle(R.string.empty)
        setSupportActionBar(toolbar)

        updateViews(UIHelper.Companion::showView, tvToolbarTitle, tvToolbarRight )
        showToolbarBackButton()
        tvToolbarTitle.text = intent.getStringExtra(EXTRA_DEVICE_NAME)
        tvToolbarSubtitle.text = intent.getStringExtra(EXTRA_DEVICE_DESCR)
        tvToolbarRight.setOnClickListener {
            // Has no effect when menu is null.
            menu?.toggle()
        }


    }

    private fun initClickListeners(){
        initMapTopMenuItem()
        initInfoTopMenuItem()
        initGeofenceTopMenuItem()
        initHistoryTopMenuItem()
    }

    private fun initMapTopMenuItem(){

        // Each tab listener follows the same order. It pops any custom time range screen, selects
        // its own view, deselects and enables the other three, and disables itself. It then colors
        // its label blue and the rest grey before showing its fragment.
        llMap.setOnClickListener(View.OnClickListener {
            checkAndPopCustomTimeRangeHistoryFragment()
            updateViews(UIHelper.Companion::selectView, llMap)
            updateViews(UIHelper.Companion::deselectView, llInfo,  llGeofence , llHistory )
            updateViews(UIHelper.Companion::enableView,  llInfo,  llGeofence , llHistory)
            updateViews(UIHelper.Companion::disableView,  llMap)
            setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome),     tvMap   )
            setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome), tvDetails, tvGeofence, tvHistory)

            // A new MapFragment is built on every map click, and observableNotification is
            // replaced to wrap that new instance.
            val mapFragment = MapFragment.newInstance(createMapBundle())
            // Only the map tab creates the observable. onUpdate drops socket notifications until
            // the map tab has been opened, and after onDestroy clears it.
            observableNotification =  ObservableNotification(mapFragment)
            showFragment(mapFragment,false)


        })
    }

    private fun initInfoTopMenuItem(){
        llInfo.setOnClickListener(View.OnClickListener {
            checkAndPopCustomTimeRangeHistoryFragment()
            updateViews(UIHelper.Companion::selectView, llInfo  )
            updateViews(UIHelper.Companion::deselectView,  llMap, llGeofence , llHistory)
            updateViews(UIHelper.Companion::enableView,  llMap, llGeofence , llHistory)
            updateViews(UIHelper.Companion::disableView,  llInfo  )

            setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome),     tvDetails)
            setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome),     tvMap, tvGeofence, tvHistory)
            showFragment(DetailsFragment.newInstance(),false)

        })
    }

    private fun initGeofenceTopMenuItem(){
        llGeofence.setOnClickListener(View.OnClickListener {
            checkAndPopCustomTimeRangeHistoryFragment()
            updateViews(UIHelper.Companion::selectView, llGeofence   )
            updateViews(UIHelper.Companion::deselectView,  llInfo,  llMap,  llHistory)
            updateViews(UIHelper.Companion::enableView,  llInfo,  llMap,   llHistory )
            updateViews(UIHelper.Companion::disableView,  llGeofence    )
            setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome),     tvGeofence  )
            setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome),     tvDetails, tvMap, tvHistory)
            showFragment(GeofenceListFragment.newInstance(),false)


        })
    }

    private fun initHistoryTopMenuItem(){
        // Unlike the other tabs, this listener does not call
        // checkAndPopCustomTimeRangeHistoryFragment before showing the time range picker.
        llHistory.setOnClickListener(View.OnClickListener {
            updateViews(UIHelper.Companion::selectView, llHistory)
            updateViews(UIHelper.Companion::deselectView,  llInfo,  llGeofence , llMap)
            updateViews(UIHelper.Companion::enableView,  llInfo,  llGeofence , llMap)
            updateViews(UIHelper.Companion::disableView,  llHistory)
            setTextColor(ContextCompat.getColor(this, R.color.colorBlueHome),     tvHistory)
            setTextColor(ContextCompat.getColor(this, R.color.colorGreyHome),     tvDetails, tvGeofence, tvMap)

            showFragment(SelectTimeRangeFragment.newInstance(),false)
        })
    }

    private fun createMapBundle(): Bundle {
        val bundle = Bundle()
        // deviceId is the empty string when the launch intent had no device id.
        bundle.putString("DEVICE_ID", deviceId)
        bundle.putString("DEVICE_NAME", intent.getStringExtra(EXTRA_DEVICE_NAME)   )
        return bundle
    }

    private fun createHistoryBundle(startDate: String?, endDate: String?, startTime: String?, endTime: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("START_DATE", startDate)
        bundle.putString("END_DATE", endDate)
        bundle.putString("START_TIME", startTime)
        bundle.putString("END_TIME", endTime)
        return bundle
    }

    // Leaves the custom time range screen when another top menu item is chosen
    private fun checkAndPopCustomTimeRangeHistoryFragment() {
        val fm = supportFragmentManager
        // Only the first fragment in the manager's list is checked, and an empty list is skipped.
        // The pop runs immediately, so it finishes before the caller shows the next fragment.
        if (fm.fragments.size != 0) {
            if (fm.fragments[0] is CustomTimeRangeFragment) {
                fm.popBackStackImmediate()
            }
        }
    }



    /**
     * Socket disconnect and reconnect events are received but take no action on this screen.
     */
    override fun onDisconnect() {
    }

    override fun onReconnect() {
    }

}
