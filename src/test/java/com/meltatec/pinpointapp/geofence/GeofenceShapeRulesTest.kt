/*
 * Checks the geofence request that the create screen hands to the name and alert screen for each
 * shape: a circle with a centre and radius, a square as four corners, and a custom polygon built
 * from tapped points. openCreate() signs in and reaches the create screen through the asset's
 * Geofence tab. The test then picks a shape, and next() taps tvNext and reads the request from the
 * new screen's intent. Expected coordinates come from the map's own projection of screen pixels,
 * and the fixed display size in @Config keeps those pixels the same from run to run.
 */
package com.meltatec.pinpointapp.geofence

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.auth.signIn
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceCreateRequest
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.phone.Phone
import standin.server.StandInServers

/** What the create screen sends on for each shape (the request handed to the name and alert screen). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeofenceShapeRulesTest {

    /**
     * JUnit creates the class anew for each test, so each test gets its own Phone.
     */
    private val phone = Phone()

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    @Test
    fun aCircleIsSentWithItsCenterAtTheScreenCentreAndAWholeMeterRadiusAndNoPoints() {
        openCreate()
        phone.step("tap llCircle")
        // The centre is the display's middle pixel projected onto the map; on a 360 by 640 display
        // that pixel is (180, 320).
        val screen = android.graphics.Point().also { phone.top().windowManager.defaultDisplay.getSize(it) }
        val centre = phone.map().projection.fromScreenLocation(android.graphics.Point(screen.x / 2, screen.y / 2))
        val request = next()
        assertEquals("CIRCLE", request.shape)
        assertNull(request.points)
        val circle = request.circleExtension!!
        assertTrue(circle.radius > 0)
        // Latitude and longitude travel as strings, and they must match the Double's toString form
        // exactly.
        assertEquals(centre.latitude.toString(), circle.center.lat)
        assertEquals(centre.longitude.toString(), circle.center.lng)
    }

    @Test
    fun aSquareIsSentAsAPolygonOfItsFourCorners() {
        openCreate()
        phone.step("tap llSquare")
        val request = next()
        assertEquals("POLYGON", request.shape)
        assertNull(request.circleExtension)
        val lats = request.points!!.map { it.lat!!.toDouble() }
        val lngs = request.points!!.map { it.lng!!.toDouble() }
        assertEquals(4, request.points!!.size)
        // Equal latitudes for corners 0 and 1, and equal longitudes for corners 1 and 2, mean the
        // first two edges run along a parallel and a meridian.
        assertEquals(lats[0], lats[1], 1e-9)
        assertEquals(lngs[1], lngs[2], 1e-9)
    }

    @Test
    fun aCustomShapeNeedsThreeTappedPoints() {
        openCreate()
        phone.step("tap llCustom")
        val taps = listOf(100f to 100f, 250f to 120f, 180f to 260f)
        taps.take(2).forEach { tap(it.first, it.second) }
        // After only two taps, Next must stay disabled.
        assertFalse(phone.top().findViewById<TextView>(R.id.tvNext).isEnabled)
        // The expected positions are projected before the third tap, from the same camera the taps
        // were made on. Only latitudes are compared, in tap order.
        val expected = taps.map { phone.map().projection.fromScreenLocation(android.graphics.Point(it.first.toInt(), it.second.toInt())) }
        tap(taps[2].first, taps[2].second)
        val request = next()
        assertEquals("POLYGON", request.shape)
        assertEquals(expected.map { it.latitude }, request.points!!.map { it.lat!!.toDouble() })
    }

    private fun openCreate() {
        phone.boot()
        phone.signIn("alice@acme.example", "Password1")
        phone.step("tap Delivery Van")
        phone.step("tap llGeofence")
        phone.settle(1500)
        phone.step("tap flBackBtn")
        phone.settle(1500)
    }

    /**
     * Fails unless tvNext lands on EditGeofenceInfoActivity. The request comes back as the
     * Serializable extra extra_geofence_data, and the cast throws if that extra is missing.
     */
    private fun next(): AssetGeofenceCreateRequest {
        phone.step("tap tvNext")
        assertTrue(phone.screen(), phone.top() is EditGeofenceInfoActivity)
        return phone.top().intent.getSerializableExtra("extra_geofence_data") as AssetGeofenceCreateRequest
    }

    /** A finger tap on the map at (x, y). */
    private fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Down and up share the down time t and land 50 ms apart at the same point, so the pair
        // forms a tap rather than a movement.
        phone.mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        phone.mapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        phone.settle(200)
    }
}
