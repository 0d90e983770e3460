package com.meltatec.pinpointapp.item

import android.os.Looper
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServers

@RunWith(RobolectricTestRunner::class)
class NotificationSocketTest {

    private val events = mutableListOf<String>()
    private val listener = object : NotificationSocketImpl.ReconnectListener {
        override fun onUpdate(notificationsMap: Map<String, Map<String, String>>) { events += "update " + notificationsMap.keys.sorted() }
        override fun onDisconnect() { events += "disconnect" }
        override fun onReconnect() { events += "reconnect" }
    }

    @Before fun servers() { StandInServers.start() }
    @After fun stop() { StandInServers.stop() }

    /**
     * The socket reads its credentials from local storage, so they are written there before it is
     * built.
     */
    private fun socket(username: String, password: String) = NotificationSocketImpl(App.appComponent.localStorage().apply {
        trackingAccessUsername(username)
        trackingAccessPassword(password)
    })

    /**
     * Every 50 ms it runs the main looper's queued tasks, so callbacks posted there reach the
     * listener. It returns when done holds or when ms runs out, without failing, and leaves the
     * verdict to the assertions.
     */
    private fun waitFor(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aDroppedConnectionReportsOnDisconnectThenReconnectsAndUpdatesResume() {
        val connection = socket("acme-track", "track-acme").connectToWebSocket(listener, true).subscribe()
        waitFor(3000) { events.isNotEmpty() }
        // the company's reporting assets, keyed by device id: the van first
        assertTrue(events.toString(), events.first().startsWith("update [356938035643809"))

        // Restarting the server drops the open connection. The socket has up to 12 seconds to
        // notice, reconnect and receive a fresh update.
        StandInServers.stop()
        StandInServers.start()   // a new server: the socket must find it again
        waitFor(12000) { events.count { it.startsWith("update") } > 1 }
        connection.dispose()

        // After the first update there must be exactly one disconnect, then one reconnect, with an
        // update at the end.
        val afterDrop = events.drop(1)
        assertEquals(afterDrop.toString(), listOf("disconnect", "reconnect"), afterDrop.filter { !it.startsWith("update") })
        assertTrue(afterDrop.toString(), afterDrop.last().startsWith("update"))
    }

    @Test
    fun refusedCredentialsReportOnDisconnectAndStopTrying() {
        val connection = socket("acme-track", "wrong").connectToWebSocket(listener, true).subscribe()
        // No second event should come, so this wait normally runs the full 7 seconds, leaving time
        // for any retry to show up.
        waitFor(7000) { events.size > 1 }
        connection.dispose()
        assertEquals(listOf("disconnect"), events)
    }
}
