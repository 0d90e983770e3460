/*
 * Drives the home screen after sign-in. It covers map markers, device rows and their actions,
 * expired rows and renewal, the alerts list, the sliding menu, a company without assets, and
 * behaviour once the servers stop. home() boots, signs in and asserts HomeActivity. Tests then tap
 * through the phone and read either the screen dump or the activity's presenter and adapters.
 * Payments.setPaid and RxJavaPlugins.setErrorHandler change global state for one test each, so
 * @After resets both before stopping the servers.
 */
package com.meltatec.pinpointapp.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.shownWebPage
import com.meltatec.pinpointapp.auth.signIn
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.flow.account.AccountActivity
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.billingInfo.AddBillingActivity
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsActivity
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomeActivity
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.AlertListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter.DeviceMenuItemType
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportActivity
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.phone.Phone
import standin.server.Payments
import standin.server.StandInServers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The home screen, driven through the app from the launcher on the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val phone = Phone()

    @Before fun servers() { StandInServers.start() }
    /**
     * Resetting the paid flag and the Rx error handler here keeps the paid-renewal and
     * error-handler tests from affecting later tests.
     */
    @After fun stop() { Payments.setPaid(false); RxJavaPlugins.reset(); StandInServers.stop() }

    /**
     * The defaults sign in as alice; dave's company is used for the case with no card and no
     * assets.
     */
    private fun home(user: String = "alice@acme.example", password: String = "Password1"): HomeActivity {
        phone.boot()
        phone.signIn(user, password)
        assertTrue(phone.screen(), phone.top() is HomeActivity)
        return phone.top() as HomeActivity
    }

    /**
     * The trailing newline makes the id match only at the end of a dump line, so a longer id
     * starting with the same text does not count.
     */
    private fun shown(id: String) = phone.screen().contains("#$id\n")

    @Test
    fun mapTabShowsAMarkerPerLocatedAssetWithItsInfoWindowAndTheRefreshControl() {
        val home = home()
        phone.step("tap tvMapView")
        phone.settle(1000)
        // Only assets whose last location LocationHelper turns into a position get a marker, and
        // the count label must show that number.
        val located = home.presenter.assetsLastLocationResponseEntity!!.assetLastLocationEntityList!!
                .filter { LocationHelper.initCustomLocation(it.latitude?.toString(), it.longitude?.toString()) != null }
        assertTrue(phone.screen(), located.size > 1 && phone.screen().contains("(${located.size})  #tvListItemsCount"))

        val mapView = home.findViewById<MapView>(R.id.mvMapG)
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        val first = located[0]
        // The expected info window title is the name of the listed asset that has the same idAsset
        // as the first located one.
        val name = home.presenter.assetListResponseEntity!!.assetsArray!!.first { it.idAsset == first.idAsset }.name
        val at = map.projection.toScreenLocation(LocationHelper.initCustomLocation(first.latitude.toString(), first.longitude.toString())!!)
        // The marker's icon stands on its position: tap just above it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at.x.toFloat(), at.y - 5f, 0))
        }
        phone.settle(300)
        assertEquals(name, mapView.findViewById<TextView>(R.id.tvName).text.toString())

        // Moving the camera away from the assets makes the refresh control appear, and tapping it
        // must hide it again.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-33.9, 18.4), 12f))
        phone.settle(300)
        assertTrue(phone.screen(), shown("ivRefreshMapLocation"))
        phone.step("tap ivRefreshMapLocation")
        assertFalse(phone.screen(), shown("ivRefreshMapLocation"))
    }

    @Test
    fun anActiveRowsActionsOpenTheItemScreenOnTheirTab() {
        home()
        // Each row action is paired with the tab it must open; ItemActivity receives the tab and
        // the device name as intent extras.
        for ((action, tab) in listOf("llMap" to DeviceMenuItemType.ITEM_MAP, "llEngine" to DeviceMenuItemType.ITEM_INFO,
                "llGeofence" to DeviceMenuItemType.ITEM_GEOFENCE, "llHistory" to DeviceMenuItemType.ITEM_HISTORY)) {
            phone.step("tap Delivery Van")
            phone.step("tap $action")
            val item = phone.top()
            assertTrue(phone.screen(), item is ItemActivity)
            assertEquals(tab, item.intent.getSerializableExtra(ItemActivity.EXTRA_FRAGMENT_TYPE))
            assertEquals("Delivery Van", item.intent.getStringExtra(ItemActivity.EXTRA_DEVICE_NAME))
            // back plus a settle returns to Home before the row is tapped for the next action.
            phone.step("back")
            phone.settle(500)
        }
    }

    @Test
    fun anExpiredRowOffersOnlyRenewAndDeleteAndTheRedBannerOpensBilling() {
        home()
        phone.step("tap Generator A")
        // Tapping a row expands its actions. This dump is also reused for the banner check below.
        val screen = phone.screen()
        assertTrue(screen, screen.contains("Renew") && screen.contains("Delete"))
        assertFalse(screen, screen.contains("History"))
        // Expanding Delivery Van shows an active row's actions: History but not Renew.
        phone.step("tap Delivery Van")
        assertTrue(phone.screen(), phone.screen().contains("History") && !phone.screen().contains("Renew"))

        assertTrue(screen, screen.contains("Your subscription has ended"))
        phone.step("tap llAlertHeader")
        assertTrue(phone.screen(), phone.top() is BillingActivity)
    }

    @Test
    fun alertsAreListedNewestFirstAndOpenTheirAsset() {
        val home = home()
        phone.step("tap tvAlerts")
        assertTrue(phone.screen(), phone.screen().contains("Alerts  #tvListItemsTitle"))
        // Position 0 of the adapter's list is the title row, so it is dropped before counting and
        // checking the order.
        val alerts = (home.findViewById<RecyclerView>(R.id.rvAlertsList).adapter as AlertListAdapter).list.drop(1)
        assertEquals(8, alerts.size)
        // Timestamps must already come in descending order, newest first.
        assertEquals(alerts.map { it.timestamp!! }.sortedDescending(), alerts.map { it.timestamp })

        // Tapping the alert that reads Warehouse, then llEngine, opens the info tab of Delivery
        // Van.
        phone.step("tap Warehouse")
        phone.step("tap llEngine")
        phone.settle(500)
        assertTrue(phone.screen(), phone.top() is ItemActivity)
        assertEquals(DeviceMenuItemType.ITEM_INFO, phone.top().intent.getSerializableExtra(ItemActivity.EXTRA_FRAGMENT_TYPE))
        assertEquals("Delivery Van", phone.top().intent.getStringExtra(ItemActivity.EXTRA_DEVICE_NAME))
    }

    @Test
    fun rowsBoundAgainShowTheirNewItemAndAnAssetWithoutDeviceOpensItsScreen() {
        val home = home()
        val parent = home.findViewById<RecyclerView>(R.id.rvAlertsList)
        // The holder is created while the adapter holds two entries and bound after setData with
        // four. The count must therefore come from the data at bind time: four entries minus the
        // title give (3).
        val alerts = AlertListAdapter(home).apply { setData(List(2) { ReportDetailsResponse.getEmptyEntity() }) }
        val title = alerts.onCreateViewHolder(parent, AlertListAdapter.ViewType.TITLE.type)
        alerts.setData(List(4) { ReportDetailsResponse.getEmptyEntity() })
        alerts.onBindViewHolder(title, 0)
        assertEquals("(3)", title.itemView.findViewById<TextView>(R.id.tvListItemsCount).text.toString())

        val devices = DeviceListAdapter(home)
        val row = devices.onCreateViewHolder(parent, DeviceListAdapter.ViewType.COMMON.type)
        // The last activity is the current time, formatted yyMMddHHmmss in UTC.
        val now = SimpleDateFormat("yyMMddHHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        // The same holder is bound first with a current last activity and then with none.
        // Afterwards, neither the icon frame nor the icon may keep the activated or selected state
        // from the first bind.
        for (lastActivity in listOf(now, null)) {
            devices.setData(listOf(AssetListItemEntity.emptyEntity, AssetListItemEntity(1, "A", "", "Active", "D", 1, 2, lastActivity)))
            devices.onBindViewHolder(row, 1)
        }
        assertFalse(row.itemView.findViewById<View>(R.id.flDeviceIcon).isActivated || row.itemView.findViewById<View>(R.id.ivDeviceIcon).isSelected)

        // An asset with null in the fifth field, where the row above has D, must still open the
        // item screen.
        ItemActivity.startWithoutAnimation(home, DeviceMenuItemType.ITEM_INFO, AssetListItemEntity(101, "Delivery Van", "", "Active", null, 1, 2, null))
        phone.settle(500)
        assertTrue(phone.screen(), phone.top() is ItemActivity)
    }

    @Test
    fun scrollingTheAlertsStopsTheRowsMarqueeUntilThreeSecondsLater() {
        val home = home()
        phone.step("tap tvAlerts")
        val list = home.findViewById<RecyclerView>(R.id.rvAlertsList)
        // A TextView marquee runs only while the view is selected, so scrolling must clear that
        // state.
        list.scrollBy(0, 40)
        val row = list.layoutManager!!.findViewByPosition(1)!!.findViewById<TextView>(R.id.tvAlertSpecification)
        assertFalse(row.isSelected)
        // Advancing the main looper by three seconds must select the row text again.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(row.isSelected)
    }

    @Test
    fun renewShowsTheBillingSummaryAndTheUnpaidBillingStandInDeclinesIt() {
        home()
        phone.step("tap Generator A")
        phone.step("tap llRenew")
        // Renew shows the amount to be charged before anything is submitted.
        assertTrue(phone.screen(), phone.screen().contains("charged \$9.99"))
        phone.step("tap tvDialogSubmit")
        phone.settle(500)
        // With the paid flag left false, the renewal is declined, and closing the message leaves
        // the expired banner in place.
        assertTrue(phone.screen(), phone.screen().contains("could not be renewed"))
        phone.step("tap tvDialogCloseBig")
        assertTrue(phone.screen(), phone.screen().contains("Your subscription has ended"))
    }

    @Test
    fun aPaidRenewalReactivatesTheAsset() {
        // Set before sign-in so the renewal below goes through; @After sets it back to false.
        Payments.setPaid(true)
        home()
        phone.step("tap Generator A")
        phone.step("tap llRenew")
        phone.step("tap tvDialogSubmit")
        phone.settle(1500)
        // After the paid renewal, the banner is gone and Generator A offers History instead of
        // Renew.
        assertFalse(phone.screen(), phone.screen().contains("Your subscription has ended"))
        phone.step("tap Generator A")
        assertTrue(phone.screen(), phone.screen().contains("History") && !phone.screen().contains("Renew"))
    }

    @Test
    fun deleteAfterConfirmationTakesTheAssetOffTheList() {
        home()
        phone.step("tap Generator A")
        phone.step("tap llDelete")
        assertTrue(phone.screen(), phone.screen().contains("Are you sure you want to delete this asset?"))
        phone.step("tap tvDialogSubmit")
        phone.settle(1500)
        // The count label must drop to (4), and Generator A's row must be gone.
        assertTrue(phone.screen(), phone.screen().contains("(4)  #tvListItemsCount"))
        assertFalse(phone.screen(), phone.screen().contains("Generator A"))
    }

    @Test
    fun withActiveBillingAddAssetOpensTheWizard() {
        home()
        phone.step("tap tvAddDevice")
        assertTrue(phone.screen(), phone.top() is AddDeviceActivity)
    }

    @Test
    fun aCompanyWithoutCardOrAssetsSeesTheEmptyListsAndAddAssetAsksForBilling() {
        home("dave@southwind.example", "Password4")
        assertTrue(phone.screen(), phone.screen().contains("You have no assets yet"))
        phone.step("tap btnShopDevices")
        // The shop button must open exactly the page checked here, read back through
        // shownWebPage().
        assertEquals("https://www.tracker-shop.example/products/", shownWebPage())
        phone.step("back")
        phone.step("tap tvAlerts")
        assertTrue(phone.screen(), phone.screen().contains("You have no alerts"))
        phone.step("tap tvAddDevice")
        // Without a card, Add asset goes to AddBillingActivity instead of the wizard.
        assertTrue(phone.screen(), phone.top() is AddBillingActivity)
    }

    @Test
    fun theSlidingMenuOpensAccountBillingSupportHomeAndSignsOut() {
        home()
        for ((item, screen) in listOf("tvMenuAccount" to AccountActivity::class, "tvMenuBilling" to BillingActivity::class,
                "tvMenuSupport" to SupportActivity::class)) {
            phone.step("tap tvToolbarRight")
            phone.step("tap $item")
            assertTrue(phone.screen(), screen.isInstance(phone.top()))
            // finish() closes each opened screen directly, returning to Home before the next menu
            // item is tried.
            phone.top().finish()
            phone.settle(500)
        }
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuHome")
        // tvMenuHome returns to Home with its device list showing.
        assertTrue(phone.screen(), phone.top() is HomeActivity && shown("tvDeviceTitle"))
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuSignOut")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top() is AuthActivity)
    }

    @Test
    fun onADeviceScreenTheMenuAlsoOpensDeviceSettingsAndEditDevice() {
        home()
        phone.step("tap Delivery Van")
        phone.step("tap llMap")
        // The menu's device entries are not in the dump until tvToolbarRight opens the menu.
        assertFalse(phone.screen(), shown("tvMenuDeviceSettings"))
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuDeviceSettings")
        assertTrue(phone.screen(), phone.top() is DeviceSettingsActivity)
        phone.step("tap tvToolbarRight")
        // The menu opened from the device settings screen also reaches the edit screen.
        phone.step("tap tvMenuEditDevice")
        assertTrue(phone.screen(), phone.top() is EditDeviceActivity)
    }

    @Test
    fun whenTheServersAreGoneHomeShowsAnErrorLeavesNoLoadingDialogAndHandlesEveryError() {
        val unhandled = mutableListOf<Throwable>()
        // Only OnErrorNotImplementedException is collected, which RxJava raises when an error
        // reaches a subscriber with no error handler. The list must stay empty.
        RxJavaPlugins.setErrorHandler { if (it is OnErrorNotImplementedException) unhandled.add(it) }
        home()
        phone.step("tap tvAlerts")
        // With the servers stopped, opening support and going back must end on Home with an Error
        // dialog.
        StandInServers.stop()
        phone.step("tap tvToolbarRight")
        phone.step("tap tvMenuSupport")
        phone.step("back")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top() is HomeActivity && phone.screen().contains("Error"))
        phone.step("tap tvDialogCloseBig")
        phone.step("tap tvDevices")
        phone.settle(1500)
        // After the error is closed and the devices tab is chosen, no Loading dialog may remain.
        assertFalse(phone.screen(), phone.screen().contains("Loading"))
        assertEquals(listOf<Throwable>(), unhandled)
    }
}
