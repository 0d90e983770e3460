/*
 * Exercises the asset screen's Geofence tab. It covers the list with each geofence's alert and on
 * or off state, turning a geofence on for the asset, viewing one on the map, creating a circle
 * after an address search, editing shape and name, replacing a shape, and deleting.
 * openGeofences() signs in and opens Delivery Van's tab, running an optional hook in between.
 * Tests act through the phone and check results both on screen and on the server through
 * geofences() or server(). Map gestures go through drag() on mvMapG, and positions are compared
 * through the map's projection and camera.
 */
package com.meltatec.pinpointapp.geofence

import android.os.SystemClock
import android.view.MotionEvent
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.server
import com.meltatec.pinpointapp.auth.signIn
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceUpdateRequest
import com.meltatec.pinpointapp.data.network.response.AssetGeofence
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofenceActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit.EditGeofenceFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.phone.Phone
import standin.server.StandInServers

/** The asset screen's Geofence tab, from the Home row of an asset. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeofenceTest {

    /**
     * JUnit creates the class anew for each test, so each test has its own Phone.
     */
    private val phone = Phone()

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun listShowsEachCompanyGeofenceWithItsAlertAndStateForTheAsset() {
        openGeofences()
        val screen = phone.screen()
        // Each row dumps as the name, a dash, the alert kind, and On or Off, each on its own line
        // beside its view id.
        assertTrue(screen, screen.contains("Marina  #tvDeviceTitle\n  -  #tvSpace\n  Alert on enter  #tvAlertSpecification\n  Off"))
        assertTrue(screen, screen.contains("Midtown  #tvDeviceTitle\n  -  #tvSpace\n  Alert on exit  #tvAlertSpecification\n  On"))
        // Marina, Midtown and Warehouse must appear in that order in the dump.
        assertTrue(screen, screen.indexOf("Marina") < screen.indexOf("Midtown") && screen.indexOf("Midtown") < screen.indexOf("Warehouse"))
    }

    @Test
    fun aCompanyWithoutGeofencesShowsTheEmptyText() {
        // The hook runs after sign-in and before the asset opens. Setting active to 0 on every
        // company geofence on the server therefore leaves the tab's list empty when it loads.
        openGeofences(before = {
            geofences().forEach { server().assetGeofenceUpdate(AssetGeofenceUpdateRequest(it.id_assetGeofence).apply { active = 0 }).blockingFirst() }
        })
        assertTrue(phone.screen(), phone.screen().contains("No geofences yet  #tvEmptyGeofences"))
    }

    @Test
    fun turningOnLinksTheGeofenceToTheAssetAndTheListReloads() {
        openGeofences()
        phone.step("tap Marina")
        // llTurn switches the tapped geofence on, and the reloaded list must show On for it.
        phone.step("tap llTurn")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.screen().contains("Marina  #tvDeviceTitle\n  -  #tvSpace\n  Alert on enter  #tvAlertSpecification\n  On"))
        // On the server, the asset's link to geofence 3 must now have enable set to 1.
        val linked = server().assetDetails(101, 1).blockingFirst().assetGeofences!!.first { it.idAssetGeofence == 3 }
        assertEquals(1, linked.enable)
    }

    @Test
    fun viewDrawsTheGeofenceAndZoomsToIt() {
        openGeofences()
        phone.step("tap Warehouse")
        phone.step("tap llMap")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.screen().contains("#tvCloseBtn"))
        // After llMap, the camera must centre within 0.001 degrees of the given point.
        val target = phone.map().cameraPosition.target
        assertEquals(40.7527, target.latitude, 0.001)
        assertEquals(-73.9772, target.longitude, 0.001)
        phone.step("tap tvCloseBtn")
        assertTrue(phone.screen(), phone.screen().contains("Warehouse  #tvDeviceTitle"))
    }

    @Test
    fun createCircleAfterAnAddressSearchSavesAndAttachesIt() {
        openGeofences()
        // flBackBtn on the Geofence tab opens the create screen.
        phone.step("tap flBackBtn")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top() is CreateGeofenceActivity)
        phone.step("type etEnterLocation Emp")
        phone.settle(1500)
        phone.step("type etEnterLocation Empire")
        phone.settle(1500)
        // After the second, longer text, the drop-down must list the matching address.
        assertTrue(phone.screen(), phone.screen().contains("-- drop-down\n  Empire State Building, 5th Avenue, New York, NY, USA  #tvItemName\n"))
        phone.step("tap Empire State Building")
        phone.settle(1500)
        // Picking the suggestion moves the camera to its latitude, within 0.0001.
        assertEquals(40.7484, phone.map().cameraPosition.target.latitude, 0.0001)

        phone.step("tap llCircle")
        phone.step("tap tvNext")
        assertTrue(phone.screen(), phone.top() is EditGeofenceInfoActivity)
        assertThrows(IllegalStateException::class.java) { phone.step("tap tvBtnSave") }   // Save waits for a name
        phone.step("type etName Depot")
        phone.step("tap tvBtnSave")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is ItemActivity)
        assertTrue(phone.screen(), phone.screen().contains("Depot  #tvDeviceTitle\n  -  #tvSpace\n  Alert on enter  #tvAlertSpecification\n  On"))
        // The server copy must be a CIRCLE whose centre latitude stays within 0.01 of the searched
        // address.
        val saved = geofences().first { it.name == "Depot" }
        assertEquals("CIRCLE", saved.shape)
        assertEquals(40.7484, saved.circleExtension.center!!.lat!!.toDouble(), 0.01)
    }

    @Test
    fun editShapeAndInfoUpdatesTheGeofence() {
        openGeofences()
        phone.step("tap Warehouse")
        phone.step("tap llEdit")
        phone.settle(1500)
        val fragment = (phone.top() as CreateGeofenceActivity).supportFragmentManager.fragments[0] as EditGeofenceFragment
        // markers[0] is a handle held by the fragment's presenter. Its map position is projected
        // to pixels so the drag starts on it.
        val handle = fragment.presenter.markers[0]
        val from = phone.map().projection.toScreenLocation(handle.position)
        // Dragging the handle 40 pixels to the right must change the saved radius, which then
        // differs from 250.
        drag(from.x.toFloat(), from.y.toFloat(), from.x + 40f, from.y.toFloat())
        phone.step("tap tvNext")
        // The info screen opens with the geofence's current name in etName.
        assertTrue(phone.screen(), phone.screen().contains("Warehouse  #etName"))
        phone.step("type etName Warehouse B")
        phone.step("tap tvBtnSave")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.screen().contains("Warehouse B  #tvDeviceTitle"))
        assertNotEquals(250, geofences().first { it.name == "Warehouse B" }.circleExtension.radius)
    }

    @Test
    fun aChangedShapeReplacesTheGeofenceAndItsPointsAreLoadedOnceWithEachView() {
        openGeofences()
        phone.step("tap Midtown")
        phone.step("tap llEdit")
        phone.settle(1500)
        val fragments = (phone.top() as CreateGeofenceActivity).supportFragmentManager
        val fragment = fragments.fragments[0] as EditGeofenceFragment
        // Detaching and attaching with commitNow rebuilds the fragment's view while the same
        // presenter stays. Midtown's 4 points must still count 4, not be loaded into it twice.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        phone.settle(1500)
        assertEquals(4, fragment.presenter.getGeoPoints().size)

        phone.step("tap llCircle")
        phone.step("tap tvNext")
        phone.step("tap tvBtnSave")
        phone.settle(2000)
        // Only one geofence named Midtown may remain, and it must be a CIRCLE, so the new shape
        // replaces the old one rather than adding a second.
        assertEquals(listOf("CIRCLE"), geofences().filter { it.name == "Midtown" }.map { it.shape })
    }

    @Test
    fun openedWithTheGeofenceAloneSaveSendsTheEdits() {
        openGeofences()
        // Starts the info screen directly with geofence id 2, without passing through the create
        // screen.
        EditGeofenceInfoActivity.start(phone.top(), 2)
        phone.settle(1500)
        phone.step("type etName Uptown")
        phone.step("tap tvBtnSave")
        phone.settle(1500)
        // single() fails on none or on several matches, so exactly one Uptown must exist and keep
        // its POLYGON shape.
        assertEquals("POLYGON", geofences().single { it.name == "Uptown" }.shape)
    }

    @Test
    fun deleteTakesTheGeofenceOffTheList() {
        openGeofences()
        phone.step("tap Midtown")
        phone.step("tap llEdit")
        phone.settle(1500)
        phone.step("tap tvNext")
        // No confirmation is tapped here: Delete on the info screen goes straight back to the
        // asset screen.
        phone.step("tap tvBtnDelete")
        phone.settle(2000)

        assertTrue(phone.screen(), phone.top() is ItemActivity)
        assertFalse(phone.screen(), phone.screen().contains("Midtown"))
        // none() checks the server's list as well as the screen.
        assertTrue(geofences().none { it.name == "Midtown" })
    }

    private fun openGeofences(before: () -> Unit = {}) {
        phone.boot()
        phone.signIn("alice@acme.example", "Password1")
        // before runs after sign-in but ahead of opening the asset, so any server changes it makes
        // are in place when the tab loads.
        before()
        phone.step("tap Delivery Van")
        phone.step("tap llGeofence")
        phone.settle(1500)
    }

    /**
     * Reads the company's geofences from the server, using the company code in the app's local
     * storage, and blocks for the first result.
     */
    private fun geofences(): List<AssetGeofence> =
        server().assetGeofenceList(App.appComponent.localStorage().companyCode()).blockingFirst().assetGeofences

    /** A finger pressed at (x, y) on the map and moved to (toX, toY). */
    private fun drag(x: Float, y: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        // Four events share the down time t: a down at the start, a move to the midpoint, a move
        // to the end, then an up, each 50 ms apart. From (100, 200) to (140, 200), the midpoint is
        // (120, 200).
        listOf(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
            MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0),
            MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0),
            MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0)).forEach { phone.mapView().dispatchTouchEvent(it) }
        phone.settle(300)
    }
}
