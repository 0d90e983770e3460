package com.meltatec.pinpointapp.data.socket.notifications

/*
 * Live position updates over a WebSocket. The server address is the system property
 * "pinpoint.socket.url" (default DEFAULT_SOCKET_URL). Every message is one UTF-8 JSON text frame.
 *
 * Client -> server, right after the socket opens (again after every reconnect), the login with the
 * tracking credentials stored from CompanyProfileDetails ("" when none is stored):
 *     {"username":"<trackingAccessUsername>","password":"<trackingAccessPassword>"}
 *
 * Server -> client, the reply to the login (NotificationLoginResponse), a JSON object:
 *     {"sts":1}            accepted; updates follow
 *     {"sts":<other int>}  rejected; the client closes the socket (1000) and does not try again
 *
 * Server -> client, position updates, each a JSON array read by NotificationParser:
 *     [{"C":0},
 *      {"deviceId":"D1","latitude":"4530.1234","longitude":"-07330.5678","recordedTime":"241217153045"},
 *      {"deviceId":"D2","latitude":"...","longitude":"...","recordedTime":"..."}]
 *   Element 0 is the base object; "C" must be the number 0 (device info). Each later element is
 *   merged into it and gives one update when deviceId, latitude, longitude and recordedTime are all
 *   present. All four values are strings: latitude "ddmm.mmmm" and longitude "dddmm.mmmm" (NMEA
 *   degrees and minutes, a leading '-' for south/west), recordedTime "yyMMddHHmmss" in UTC. An array
 *   of one element gives nothing. Other frames are ignored.
 *
 * The client sends nothing else (no pings) and closes with code 1000 when its screen goes away.
 * After a drop it reports onDisconnect, opens a new socket every RECONNECT_DELAY_MS and reports
 * onReconnect once a login is accepted again.
 */

import android.util.Log

import com.google.gson.Gson
import com.meltatec.pinpointapp.data.socket.notifications.model.NotificationLoginResponse
import com.meltatec.pinpointapp.data.socket.notifications.model.NotificationParser
import com.meltatec.pinpointapp.data.storage.LocalStorage
import com.meltatec.pinpointapp.domain.repository.NotificationRepository

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONArray
import org.json.JSONObject

class NotificationSocketImpl @Inject constructor(private val localStorage: LocalStorage) : NotificationRepository {

    companion object {
        const val SOCKET_URL_PROPERTY = "pinpoint.socket.url"
        const val DEFAULT_SOCKET_URL = "wss://api.pinpoint.example/notifications"
        const val RECONNECT_DELAY_MS = 5000L

        private const val TAG = "NotificationSocket"
        private const val NORMAL_CLOSURE = 1000
        private const val LOGIN_ACCEPTED = 1

        private val client: OkHttpClient by lazy { OkHttpClient() }
    }

    /**
     * Callbacks arrive on the main thread. The map is keyed by device id; each value maps deviceId,
     * latitude, longitude and recordedTime to their text.
     */
    interface ReconnectListener {

        @Throws(ParseException::class)
        fun onUpdate(notificationsMap: Map<String, Map<String, String>>)

        fun onDisconnect()

        fun onReconnect()
    }

    private val gson = Gson()

    @Volatile private var listener: ReconnectListener? = null
    @Volatile private var webSocket: WebSocket? = null
    @Volatile private var reconnectTask: Disposable? = null
    /**
     * True while a subscriber wants updates; drops are then followed by reconnects.
     */
    @Volatile private var active = false
    /**
     * True from a reported drop until the next accepted login.
     */
    @Volatile private var dropped = false

    /**
     * Opens the socket and logs in; reset closes a session this instance already holds first.
     * Never emits an error: failures reach the listener as onDisconnect. Disposing closes the socket.
     */
    fun connectToWebSocket(listener: ReconnectListener, reset: Boolean): Completable {
        return Completable.create { emitter ->
            this.listener = listener
            if (reset) {
                disconnect()
                dropped = false
            }
            active = true
            if (webSocket == null) {
                login()
            }
            emitter.setCancellable { disconnect() }
        }
    }

    override fun login() {
        try {
            val request = Request.Builder()
                .url(System.getProperty(SOCKET_URL_PROPERTY, DEFAULT_SOCKET_URL))
                .build()
            synchronized(this) {
                webSocket?.cancel()
                webSocket = client.newWebSocket(request, SocketListener())
            }
        } catch (e: Exception) {
            // A malformed address cannot get better by retrying.
            Log.e(TAG, "cannot open the notification socket", e)
            active = false
            onMain { listener?.onDisconnect() }
        }
    }

    override fun disconnect() {
        active = false
        reconnectTask?.dispose()
        reconnectTask = null
        synchronized(this) {
            webSocket?.close(NORMAL_CLOSURE, null)
            webSocket = null
        }
    }

    override fun reconnect() {
        active = true
        login()
    }

    private fun loginMessage(): String {
        return JSONObject()
            .put("username", localStorage.trackingAccessUsername() ?: "")
            .put("password", localStorage.trackingAccessPassword() ?: "")
            .toString()
    }

    private fun onDropped() {
        synchronized(this) { webSocket = null }
        if (!active) return
        if (!dropped) {
            dropped = true
            onMain { listener?.onDisconnect() }
        }
        reconnectTask?.dispose()
        reconnectTask = Schedulers.io().scheduleDirect({ if (active) reconnect() }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    private fun handleMessage(socket: WebSocket, text: String) {
        val message = text.trim()
        try {
            if (message.startsWith("[")) {
                val notifications = NotificationParser.parse(JSONArray(message))
                if (notifications.isEmpty()) return
                val notificationsMap = LinkedHashMap<String, Map<String, String>>()
                for (notification in notifications) {
                    notificationsMap[notification.deviceId] = mapOf(
                        "deviceId" to notification.deviceId,
                        "latitude" to notification.latitude,
                        "longitude" to notification.longitude,
                        "recordedTime" to notification.recordedTime)
                }
                onMain {
                    try {
                        listener?.onUpdate(notificationsMap)
                    } catch (e: ParseException) {
                        Log.e(TAG, "notification with an unreadable date", e)
                    }
                }
            } else if (message.startsWith("{") && JSONObject(message).has("sts")) {
                val reply = gson.fromJson(message, NotificationLoginResponse::class.java)
                if (reply.sts == LOGIN_ACCEPTED) {
                    if (dropped) {
                        dropped = false
                        onMain { listener?.onReconnect() }
                    }
                } else {
                    Log.e(TAG, "notification login rejected: ${reply.sts}")
                    active = false
                    socket.close(NORMAL_CLOSURE, null)
                    onMain { listener?.onDisconnect() }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "unreadable notification message", e)
        }
    }

    private fun onMain(action: () -> Unit) {
        AndroidSchedulers.mainThread().scheduleDirect { action() }
    }

    /**
     * Ignores the callbacks of sockets this instance has already replaced or closed.
     */
    private inner class SocketListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (webSocket === this@NotificationSocketImpl.webSocket) {
                webSocket.send(loginMessage())
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (webSocket === this@NotificationSocketImpl.webSocket) {
                handleMessage(webSocket, text)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket === this@NotificationSocketImpl.webSocket) {
                onDropped()
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (webSocket === this@NotificationSocketImpl.webSocket) {
                Log.e(TAG, "notification socket failed", t)
                onDropped()
            }
        }
    }
}
