package com.meltatec.pinpointapp.item

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.MapView
import com.google.gson.Gson
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.shows
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.DeviceListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.map.MapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")   // the start command's phone
class AssetMapTest {

    @Before fun servers() {
        // Set before start and cleared in stop, so the 300 ms interval is limited to this class's
        // tests.
        System.setProperty("standin.socket.intervalMs", "300")
        StandInServers.start()
    }

    @After fun stop() {
        closeScreens()
        StandInServers.stop()
        System.clearProperty("standin.socket.intervalMs")
    }

    @Test
    fun mapTabShowsTheAssetAndEachPushedPositionMovesItsMarker() {
        val phone = openAsset("Delivery Van", "llMap")
        phone.shows("Delivery Van", "Ford Transit, downtown route", "Last moved:")
        val map = (phone.top() as ItemActivity).supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        // The marker's position right after the screen opened is the baseline for the next check.
        val before = map.presenter.marker!!.position
        // At a 300 ms interval, 1000 ms of settling leaves room for several pushes, so the marker
        // must have moved.
        phone.settle(1000)
        assertNotEquals(before, map.presenter.marker!!.position)
        assertEquals("Delivery Van", map.presenter.marker!!.title)

        phone.step("tap llInfo")   // the Info tab: later pushes must not reach the replaced map
        // Pushes keep arriving during these 700 ms. The Info tab must still show the odometer
        // afterwards.
        phone.settle(700)
        phone.shows("48213 mi")
    }

    @Test
    fun anAssetWithNoPositionShowsNoLocationAndFallsBackToTheDeviceLocation() {
        val phone = signIn()
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted and a GPS fix is planted as the last known
        // location, so the map has a device location to fall back on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.6892; longitude = -74.0445; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // Built from JSON with no position fields, so the asset has nothing to place on the map.
        val trailer = Gson().fromJson("""{"id_asset":105,"name":"Spare Trailer","id_device":"356938035643841","id_assetCategoryBase":4}""",
            AssetListItemEntity::class.java)
        // Starts the item screen straight on its Map tab for the trailer built above, from the
        // Home screen that signIn left on top.
        ItemActivity.startWithoutAnimation(phone.top() as AppCompatActivity, DeviceListAdapter.DeviceMenuItemType.ITEM_MAP, trailer)
        phone.settle(1500)

        phone.shows("Spare Trailer", "The location of this asset is not available.")
        // The camera target must equal the planted fix to within 1e-6 degrees.
        phone.top().findViewById<MapView>(R.id.mvMapG).getMapAsync {
            assertEquals(40.6892, it.cameraPosition.target.latitude, 1e-6)
            assertEquals(-74.0445, it.cameraPosition.target.longitude, 1e-6)
        }
    }
}
