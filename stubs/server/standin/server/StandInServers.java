package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the stand-ins for the app's outside servers on 127.0.0.1 and points the app at them
 * through the system properties its URLs are read from: the REST backend ({@link Backend}) in
 * {@value #API_URL_PROPERTY}, the Google Places web API ({@link Places}) in {@value #PLACES_URL_PROPERTY}, both on
 * one HTTP server, and the notification socket ({@link NotificationServer}) in {@value #SOCKET_URL_PROPERTY}.
 * Ports: system properties standin.http.port and standin.socket.port (default 0: any free port);
 * standin.socket.intervalMs sets how often positions are pushed (default 5000).
 */
public final class StandInServers {

    public static final String API_URL_PROPERTY = "pinpoint.api.url", PLACES_URL_PROPERTY = "pinpoint.places.url", SOCKET_URL_PROPERTY = "pinpoint.socket.url";

    private static Backend backend;
    private static HttpServer http;
    private static ExecutorService workers;
    private static NotificationServer socket;

    private StandInServers() {
    }

    /** Starts all servers with fresh seed state unless they already run; returns the backend. */
    public static synchronized Backend start() {
        if (backend != null) return backend;
        try {
            Backend b = new Backend();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.http.port", 0)), 0);
            http.createContext("/", b);
            http.createContext("/maps/api/place/", new Places(b));
            workers = Executors.newCachedThreadPool();
            http.setExecutor(workers);
            http.start();
            socket = new NotificationServer(b, Long.getLong("standin.socket.intervalMs", 5000));
            String ws = socket.start(Integer.getInteger("standin.socket.port", 0));
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            System.setProperty(API_URL_PROPERTY, base + "/rest/action/");
            System.setProperty(PLACES_URL_PROPERTY, base + "/maps/api/place/");
            System.setProperty(SOCKET_URL_PROPERTY, ws);
            return backend = b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops all servers; the next start() begins again from the seed. */
    public static synchronized void stop() {
        if (backend == null) return;
        try {
            socket.stop();
        } catch (IOException ignored) {
            // already gone
        }
        http.stop(0);
        workers.shutdownNow();
        backend = null;
    }

    public static void main(String[] args) {
        start();
        for (String p : new String[]{API_URL_PROPERTY, PLACES_URL_PROPERTY, SOCKET_URL_PROPERTY}) System.out.println(p + "=" + System.getProperty(p));
        System.out.println("Stand-in servers running; stop with Ctrl-C.");
    }
}
