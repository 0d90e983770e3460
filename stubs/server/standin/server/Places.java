/*
 * Answers Places autocomplete and details requests from the backend's seed places, choosing the
 * reply by path suffix.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Google Places web API that GoogleApiService calls: GET autocomplete/json
 * (input, location "lat,lng", radius in meters, key) and details/json (placeid, key), answered
 * from the seed's "places" with the same JSON keys (predictions[].description/id/place_id,
 * result.geometry.location.lat/lng, status). A request without a key is denied.
 */
final class Places implements HttpHandler {

    private final Backend backend;

    Places(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        JsonObject out;
        // Any non-blank key is accepted here, unlike Google, which checks that the key is valid.
        if (q.getOrDefault("key", "").isBlank()) {
            out = Backend.o("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "predictions", new JsonArray());
        } else if (path.endsWith("/autocomplete/json")) {
            out = autocomplete(q.getOrDefault("input", ""), q.get("location"), q.get("radius"));
        } else if (path.endsWith("/details/json")) {
            JsonObject p = backend.places().stream().filter(x -> x.get("place_id").getAsString().equals(q.get("placeid")))
                    .findFirst().orElse(null);
            out = p == null ? Backend.o("status", "NOT_FOUND") : Backend.o("status", "OK", "result", Backend.o(
                    "place_id", p.get("place_id"), "formatted_address", p.get("description"),
                    "geometry", Backend.o("location", Backend.o("lat", p.get("lat"), "lng", p.get("lng")))));
        } else {
            Backend.send(ex, 404, "{\"status\":\"NOT_FOUND\"}");
            return;
        }
        Backend.send(ex, 200, Backend.GSON.toJson(out));
    }

    /** Places whose description contains the input (case-insensitive) within radius of location. */
    private JsonObject autocomplete(String input, String location, String radius) {
        String needle = input.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return Backend.o("status", "INVALID_REQUEST", "predictions", new JsonArray());
        double[] at = null;
        try {
            String[] ll = location.split(",");
            at = new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), Double.parseDouble(radius)};
        } catch (RuntimeException ignored) {
            // no usable location bias: match everywhere
        }
        double[] bias = at;
        // Places outside the radius are dropped here, whereas Google treats location and radius
        // only as a bias unless strictbounds is set.
        JsonArray predictions = Backend.arr(backend.places().stream()
                .filter(p -> p.get("description").getAsString().toLowerCase(Locale.ROOT).contains(needle))
                .filter(p -> bias == null || Backend.meters(bias[0], bias[1], p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= bias[2])
                .map(p -> Backend.o("description", p.get("description"), "id", p.get("place_id"), "place_id", p.get("place_id"))));
        return Backend.o("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }
}
