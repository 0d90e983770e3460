package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the notification socket server that NotificationSocketImpl connects to (WebSocket,
 * served by OkHttp's MockWebServer). A client logs in with its company's tracking credentials
 * {"username","password"}; the reply is {"sts":1} or {"sts":216}. After a login the company's
 * current positions are sent, then every interval its moving assets are driven on in the
 * backend's state and their new positions pushed as [{"C":0},{"deviceId","latitude","longitude",
 * "recordedTime"},...] (NMEA strings, UTC time), the form NotificationParser reads.
 */
final class NotificationServer {

    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final Backend backend;
    private final long intervalMs;
    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, Integer> sessions = new ConcurrentHashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-notifications");
        t.setDaemon(true);
        return t;
    });

    NotificationServer(Backend backend, long intervalMs) {
        this.backend = backend;
        this.intervalMs = intervalMs;
        QUIET.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the ws:// URL. */
    String start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        ticker.scheduleAtFixedRate(this::tick, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
        return "ws://127.0.0.1:" + server.getPort() + "/notifications";
    }

    void stop() throws IOException {
        ticker.shutdownNow();
        sessions.keySet().forEach(ws -> ws.close(1001, "server stopping"));
        server.shutdown();
    }

    private void tick() {
        try {
            double seconds = intervalMs / 1000.0;
            for (int company : new HashSet<>(sessions.values()))
                send(company, null, backend.move(company, 15 * seconds, seconds));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Sends the updates to one socket, or to every socket of the company when only is null. */
    private void send(int company, WebSocket only, List<JsonObject> updates) {
        if (updates.isEmpty()) return;
        JsonArray message = new JsonArray();
        message.add(Backend.o("C", 0));
        updates.forEach(message::add);
        String text = message.toString();
        sessions.forEach((ws, c) -> {
            if (c == company && (only == null || only == ws)) ws.send(text);
        });
    }

    private final class Session extends WebSocketListener {

        @Override
        public void onMessage(WebSocket ws, String text) {
            JsonObject company = null;
            try {
                JsonObject login = JsonParser.parseString(text).getAsJsonObject();
                company = backend.trackingLogin(Backend.str(login, "username"), Backend.str(login, "password"));
            } catch (RuntimeException ignored) {
                // not a login: refused below
            }
            if (company == null) {
                ws.send("{\"sts\":216}");
                return;
            }
            int id = company.get("id_company").getAsInt();
            ws.send("{\"sts\":1}");
            sessions.put(ws, id);
            send(id, ws, backend.positions(id));
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sessions.remove(ws);
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            sessions.remove(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sessions.remove(ws);
        }
    }
}
