/*
 * Builds an in-memory database from seed.json in the constructor, turning each relative time into
 * an absolute epoch-millisecond value, then fills the action map with one lambda per action name.
 * handle reads the body and passes the path to call, which reads the signed segments from the end
 * of the path, checks them and runs the matching lambda under the instance lock. Each lambda gets
 * the logged-in user row (null for public actions) and the request object, then reads and changes
 * the shared db directly. A Fail thrown anywhere becomes the reply body, and any other runtime
 * error becomes Status 1001. The synchronized methods trackingLogin, places, positions and move
 * read and advance the same state for callers outside the HTTP path.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's REST backend: every action MainEngine and AuthEngine post to
 * {base}/{action}/{apiKey}/[{user}/]1.0/2.0/HmacSHA256/{signature}/{timestamp}/JSON (Auth.getUrlForAction).
 * It checks the HmacSHA256 signature (app secret, plus the user's secret key for private actions;
 * a bad one gives Status 216) and the timestamp (older or newer than MAX_SKEW_MS: Status 214), then
 * answers HTTP 200 with the outcome in Status/ErrorMessage/ErrorDetails. The state lives in memory,
 * seeded from seed.json at start; times in the seed are relative to the start (minutesAgo, daysAgo,
 * daysToPayment). Positions are NMEA ddmm.mmmm numbers. Charges go to {@link Payments}.
 */
public final class Backend implements HttpHandler {

    static final String API_KEY = "YOUR_API_KEY", APP_SECRET = "YOUR_SECRET_KEY";
    static final Set<String> PUBLIC = Set.of("UserAccountLogin", "PinPointPasswordReset", "PinPointUserSignUp",
            "AssetOptionUnitList", "CourseGPSVectorDetails", "MemberDetails", "MemberUpdate", "MemberPasswordUpdate");
    static final long MAX_SKEW_MS = 15 * 60_000L, DAY = 86_400_000L;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyMMddHHmmss");
    static final Gson GSON = new Gson();

    /**
     * How far the phone's clock runs ahead of true time (negative: behind), as its signed timestamps
     * show it: the stand-in phone runs on this machine's clock, so the phone stand-in's clock step
     * (and test code) set the offset here. Each new Backend starts at 0.
     */
    public static volatile long phoneClockOffsetMs;

    final JsonObject db;
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> actions = new HashMap<>();
    private int nextId = 1000;

    /** A refused request: its body carries Status, ErrorMessage and any further keys. */
    static final class Fail extends RuntimeException {
        final JsonObject body;

        Fail(int status, String message, Object... more) {
            super(message, null, false, false);
            body = o(more);
            body.addProperty("Status", status);
            body.addProperty("ErrorMessage", message);
        }
    }

    public Backend() {
        phoneClockOffsetMs = 0;
        db = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        long now = now();
        all("assets").forEach(a -> {
            List<JsonElement> h = new ArrayList<>();
            a.getAsJsonArray("history").forEach(p -> {
                p.getAsJsonArray().set(0, new JsonPrimitive(now - p.getAsJsonArray().get(0).getAsLong() * 60_000));
                h.add(p);
            });
            h.sort(Comparator.comparingLong(p -> p.getAsJsonArray().get(0).getAsLong()));
            a.add("history", GSON.toJsonTree(h));
        });
        all("subscriptions").forEach(s -> s.addProperty("due", now + s.get("daysToPayment").getAsLong() * DAY));
        all("transactions").forEach(t -> t.addProperty("t", now - t.get("daysAgo").getAsLong() * DAY));
        all("reports").forEach(r -> r.addProperty("t", now - r.get("minutesAgo").getAsLong() * 60_000));
        registerAuth();
        registerAssets();
        registerGeofencesAndRules();
        registerBilling();
    }

    // ---------------------------------------------------------------- HTTP, URL and signature

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject out;
        try {
            out = call(ex.getRequestURI().getPath(), body);
        } catch (Fail f) {
            out = f.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Fail(1001, "Internal error: " + e).body;
        }
        send(ex, 200, GSON.toJson(out));
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** Checks the signed path (already percent-decoded), then runs the action on the JSON body. */
    JsonObject call(String path, String body) {
        String[] s = path.split("/");
        int n = s.length;
        if (n < 9 || !"JSON".equals(s[n - 1]) || !"HmacSHA256".equals(s[n - 4]) || !"2.0".equals(s[n - 5])
                || !"1.0".equals(s[n - 6])) throw new Fail(216, "Malformed request URL");
        boolean pub = PUBLIC.contains(s[n - 8]) && API_KEY.equals(s[n - 7]);
        int first = pub ? n - 8 : n - 9;
        String action = s[first], user = pub ? null : s[n - 7];
        if (!API_KEY.equals(s[first + 1]) || PUBLIC.contains(action) != pub) throw new Fail(216, "Invalid API key or action");
        JsonObject me;
        String secret = APP_SECRET;
        synchronized (this) {
            me = pub ? null : user(user);
            if (!pub && (me == null || str(me, "secretKey") == null)) throw new Fail(216, "Unknown user or session");
            if (me != null) secret += str(me, "secretKey");
        }
        String signed = String.join("/", Arrays.copyOfRange(s, first, n - 3)) + "/" + s[n - 2] + "/JSON";
        if (!MessageDigest.isEqual(sign(signed, secret).getBytes(StandardCharsets.UTF_8), s[n - 3].getBytes(StandardCharsets.UTF_8)))
            throw new Fail(216, "Invalid signature");
        if (Math.abs(now() - parseStamp(s[n - 2]) - phoneClockOffsetMs) > MAX_SKEW_MS) throw new Fail(214, "Signature timeout");
        BiFunction<JsonObject, JsonObject, JsonObject> run = actions.get(action);
        if (run == null) throw new Fail(206, "Action not available: " + action);
        JsonElement req;
        try {
            req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new Fail(401, "Invalid JSON body");
        }
        if (!req.isJsonObject()) throw new Fail(401, "Invalid JSON body");
        synchronized (this) {
            return run.apply(me, req.getAsJsonObject());
        }
    }

    /** Base64 (URL-safe, unpadded) HMAC-SHA256 of text under key, as the app's makeSignature. */
    static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** yyMMddHHmmss followed by an offset as a JVM ("+0300") or Android ("GMT+03:00", "GMT") writes it. */
    static long parseStamp(String ts) {
        try {
            String z = ts.substring(12).replace("GMT", "").replace("UTC", "");
            ZoneOffset off = z.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(z);
            return LocalDateTime.parse(ts.substring(0, 12), STAMP).toInstant(off).toEpochMilli();
        } catch (RuntimeException e) {
            throw new Fail(216, "Invalid timestamp");
        }
    }

    // ---------------------------------------------------------------- JSON and state helpers

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            r.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    static JsonObject ok(Object... kv) {
        JsonObject r = o(kv);
        r.addProperty("Status", 1);
        return r;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer num(JsonObject o, String k) {
        String v = str(o, k);
        if (v == null) return null;
        if (v.equals("true") || v.equals("false")) return v.equals("true") ? 1 : 0;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(401, "Invalid " + k);
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static Stream<JsonElement> items(JsonArray a) {
        return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false);
    }

    /** The elements of o's array k; none when o is null or k is absent, null or not an array. */
    static Stream<JsonElement> items(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? items(e.getAsJsonArray()) : Stream.empty();
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) r.add(k, src.get(k));
        return r;
    }

    /** Copies the keys the request sets (not null) into the entity. */
    static void copy(JsonObject req, JsonObject to, String... keys) {
        for (String k : keys) if (req.has(k) && !req.get(k).isJsonNull()) to.add(k, req.get(k));
    }

    static JsonArray arr(Stream<?> s) {
        JsonArray a = new JsonArray();
        s.forEach(x -> a.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x)));
        return a;
    }

    Stream<JsonObject> all(String table) {
        return items(db.getAsJsonArray(table)).map(JsonElement::getAsJsonObject);
    }

    JsonObject find(String table, String key, Object value) {
        String v = String.valueOf(value);
        return all(table).filter(x -> v.equals(str(x, key))).findFirst().orElse(null);
    }

    JsonObject add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
        return row;
    }

    int id() {
        return ++nextId;
    }

    JsonObject user(String name) {
        return all("users").filter(u -> name != null && name.equalsIgnoreCase(str(u, "username"))).findFirst().orElse(null);
    }

    JsonObject company(JsonObject me) {
        return find("companies", "id_company", str(me, "id_company"));
    }

    /** The caller's company id, after checking that a given id (any number form) or company code names it. */
    int own(JsonObject me, String idOrCode) {
        JsonObject c = company(me);
        int id = c.get("id_company").getAsInt();
        Integer asNumber = null;
        try {
            asNumber = idOrCode == null ? null : (int) Double.parseDouble(idOrCode);
        } catch (NumberFormatException ignored) {
        }
        if (idOrCode != null && !idOrCode.equals(str(c, "companyCode")) && !Integer.valueOf(id).equals(asNumber))
            throw new Fail(217, "Permission denied");
        return id;
    }

    boolean active(JsonObject row) {
        return !"0".equals(str(row, "active"));
    }

    Stream<JsonObject> assets(int company) {
        return all("assets").filter(a -> active(a) && a.get("id_company").getAsInt() == company);
    }

    JsonObject asset(JsonObject me, Object id) {
        JsonObject a = find("assets", "id_asset", id);
        if (a == null || !active(a)) throw new Fail(401, "Unknown asset " + id);
        if (!str(a, "id_company").equals(str(me, "id_company"))) throw new Fail(217, "Permission denied");
        return a;
    }

    ZoneId zone(int company) {
        JsonObject c = find("companies", "id_company", company);
        String tz = str(c, "timezone");
        int h = Integer.parseInt(tz.substring(0, 3)) + num(c, "daylightSavings"), m = Integer.parseInt(tz.substring(tz.length() - 2));
        return ZoneOffset.ofTotalSeconds((h < 0 || (h == 0 && tz.startsWith("-")) ? -1 : 1) * (Math.abs(h) * 3600 + m * 60));
    }

    /** Wall-clock time, read through java.time so that a test sandbox's fake clock does not replace it. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String stamp(long t, ZoneId z) {
        return STAMP.format(Instant.ofEpochMilli(t).atZone(z));
    }

    /** yyMMdd + HHmmss (or yyMMdd alone, or yyMMddHHmmss) in zone z; null when absent. */
    static Long when(String date, String time, ZoneId z, boolean end) {
        if (date == null) return null;
        try {
            if (date.length() == 12) return LocalDateTime.parse(date, STAMP).atZone(z).toInstant().toEpochMilli();
            LocalDate d = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyMMdd"));
            if (time == null) return (end ? d.plusDays(1) : d).atStartOfDay(z).toInstant().toEpochMilli() - (end ? 1 : 0);
            return LocalDateTime.parse(date + time, STAMP).atZone(z).toInstant().toEpochMilli() + (end ? 999 : 0);
        } catch (RuntimeException e) {
            throw new Fail(401, "Invalid date " + date + (time == null ? "" : " " + time));
        }
    }

    static double deg(double nmea) {
        int d = (int) (nmea / 100);
        return d + (nmea - d * 100) / 60;
    }

    static double nmea(double deg) {
        int d = (int) deg;
        return Math.round((d * 100 + (deg - d) * 60) * 10_000) / 10_000.0;
    }

    static JsonArray last(JsonObject a) {
        JsonArray h = a.getAsJsonArray("history");
        return h.size() == 0 ? null : h.get(h.size() - 1).getAsJsonArray();
    }

    /** Bearing in degrees from the point before the last one to the last one. */
    static double heading(JsonObject a) {
        JsonArray h = a.getAsJsonArray("history");
        if (h.size() < 2) return 0;
        JsonArray p = h.get(h.size() - 2).getAsJsonArray(), q = h.get(h.size() - 1).getAsJsonArray();
        double dy = deg(q.get(1).getAsDouble()) - deg(p.get(1).getAsDouble());
        double dx = (deg(q.get(2).getAsDouble()) - deg(p.get(2).getAsDouble())) * Math.cos(Math.toRadians(deg(q.get(1).getAsDouble())));
        return Math.round((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
    }

    JsonObject subscription(JsonObject a) {
        return find("subscriptions", "id_asset", str(a, "id_asset"));
    }

    boolean expired(JsonObject a) {
        JsonObject s = subscription(a);
        return s != null && s.get("due").getAsLong() < now();
    }

    JsonObject category(Object id) {
        return find("categories", "id_assetCategoryBase", id);
    }

    // ---------------------------------------------------------------- users, companies, places

    private void registerAuth() {
        actions.put("UserAccountLogin", (me, req) -> {
            JsonObject u = user(str(req, "username"));
            if (u == null || !str(u, "password").equals(str(req, "password")))
                throw new Fail(216, "Invalid username or password");
            if (str(u, "secretKey") == null) u.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
            return ok("id_user", u.get("id_user"), "secretKey", str(u, "secretKey"));
        });
        actions.put("UserAccountLogout", (me, req) -> {
            me.remove("secretKey");
            return ok();
        });
        actions.put("PinPointPasswordReset", (me, req) -> {
            JsonObject u = user(str(req, "username"));
            if (u == null) throw new Fail(501, "User not found");
            u.addProperty("passwordResetRequested", now());
            return ok();
        });
        actions.put("PinPointUserSignUp", (me, req) -> {
            String email = str(req, "email"), first = str(req, "firstName"), lastName = str(req, "lastName"), pw = str(req, "password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || first == null || first.isBlank()
                    || lastName == null || lastName.isBlank() || pw == null || pw.isBlank())
                throw new Fail(401, "Invalid sign-up data");
            if (user(email) != null || all("users").anyMatch(u -> email.equalsIgnoreCase(str(u, "email"))))
                throw new Fail(502, "User exists", "ErrorDetails", o("name", "User exists", "propertyName", "email", "value", email));
            int company = id(), user = id();
            add("companies", o("id_company", company, "companyCode", "PP" + company, "companyName", first + " " + lastName,
                    "email", email, "timezone", "+0000", "daylightSavings", 0, "trackingAccessUsername", "track-" + company,
                    "trackingAccessPassword", UUID.randomUUID().toString().substring(0, 8), "active", 1));
            add("users", o("id_user", user, "username", email, "email", email, "password", pw, "firstName", first,
                    "lastName", lastName, "id_company", company, "id_group", 1, "cameraPlaybackPermission", 0, "modules", List.of(1)));
            return ok("id_user", user);
        });
        // Read by AuthEngine (UserDetails) and MainEngine (UserAccountDetails): the union of both shapes.
        actions.put("UserAccountDetails", (me, req) -> {
            JsonObject u = find("users", "id_user", str(req, "id_user"));
            if (u == null) throw new Fail(501, "User not found");
            if (!str(u, "id_company").equals(str(me, "id_company"))) throw new Fail(217, "Permission denied");
            JsonObject r = pick(u, "id_user", "firstName", "lastName", "email", "username", "phoneNumber",
                    "cameraPlaybackPermission", "id_group", "id_parent_user");
            r.addProperty("id_company", str(u, "id_company"));
            r.add("moduleArrayEntity", arr(items(u, "modules").map(m -> o("id_module", m))));
            r.addProperty("Status", 1);
            return r;
        });
        actions.put("UserAccountUpdate", (me, req) -> {
            JsonObject u = find("users", "id_user", str(req, "id_user"));
            if (u == null) throw new Fail(501, "User not found");
            if (!str(u, "id_company").equals(str(me, "id_company"))) throw new Fail(217, "Permission denied");
            for (String k : new String[]{"email", "username"}) {
                String v = str(req, k);
                if (v != null && all("users").anyMatch(x -> x != u && (v.equalsIgnoreCase(str(x, "username")) || v.equalsIgnoreCase(str(x, "email")))))
                    throw new Fail(502, "User exists", "ErrorDetailS", k);
            }
            copy(req, u, "firstName", "lastName", "email", "username", "phoneNumber", "password", "mobilePhone", "title",
                    "position", "pin", "cameraPlaybackPermission");
            return ok();
        });
        actions.put("CompanyProfileDetails", (me, req) -> {
            JsonObject c = company(me).deepCopy();
            own(me, str(req, "id_company"));
            JsonObject country = find("countries", "id_country", str(c, "id_country"));
            if (country != null) c.add("countryFull", country.get("countryFull"));
            if (country != null) c.add("countryShort", country.get("countryShort"));
            items(country, "states").map(JsonElement::getAsJsonObject)
                    .filter(st -> str(st, "id_state").equals(str(c, "id_state")))
                    .forEach(st -> { c.add("stateFull", st.get("stateFull")); c.add("stateShort", st.get("stateShort")); });
            c.addProperty("Status", 1);
            return c;
        });
        actions.put("CompanyProfileUpdate", (me, req) -> {
            JsonObject c = company(me);
            own(me, str(req, "id_company"));
            JsonObject country = find("countries", "id_country", num(req, "id_country") != null ? str(req, "id_country") : str(c, "id_country"));
            if (country == null && num(req, "id_country") != null) throw new Fail(401, "Unknown country");
            if (num(req, "id_state") != null && (country == null || items(country, "states")
                    .noneMatch(st -> str(st.getAsJsonObject(), "id_state").equals(str(req, "id_state")))))
                throw new Fail(401, "Unknown state");
            copy(req, c, "companyName", "email", "timezone", "website", "address1", "address2", "zipCode", "stateFull",
                    "otherState", "city", "id_country", "id_state", "emailContact", "nameContact", "phoneNumber", "daylightSavings");
            if (num(req, "id_state") == null && num(req, "id_country") != null) c.remove("id_state");
            return ok();
        });
        actions.put("CountryList", (me, req) -> ok("countryList",
                arr(all("countries").map(c -> pick(c, "countryFull", "countryShort", "id_continent", "id_country")))));
        actions.put("StateList", (me, req) -> {
            JsonObject c = find("countries", "id_country", str(req, "id_country"));
            if (c == null) throw new Fail(401, "Unknown country");
            return ok("stateList", arr(items(c, "states").map(s -> {
                JsonObject st = s.getAsJsonObject().deepCopy();
                st.add("id_country", c.get("id_country"));
                return st;
            })));
        });
    }

    /** Company whose tracking credentials these are (the notification socket's login), else null. */
    synchronized JsonObject trackingLogin(String username, String password) {
        return all("companies").filter(c -> username != null && username.equals(str(c, "trackingAccessUsername"))
                && password != null && password.equals(str(c, "trackingAccessPassword"))).findFirst().orElse(null);
    }

    synchronized List<JsonObject> places() {
        return all("places").collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- assets, positions, reports

    JsonObject lastLocation(JsonObject a) {
        JsonArray p = last(a);
        JsonObject r = o("id_asset", a.get("id_asset"), "id_device", a.get("id_device"), "sts", p == null ? 0 : 1,
                "message", p == null ? "No location" : "OK");
        if (p != null) r = merge(r, o("gpsTime", stamp(p.get(0).getAsLong(), ZoneOffset.UTC), "latitude", p.get(1),
                "longitude", p.get(2), "heading", heading(a), "altitude", 0.0, "gpsSpeed", p.get(3)));
        return r;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    JsonArray options(JsonObject a) {
        JsonArray p = last(a);
        List<JsonObject> t = all("assetOptions").collect(Collectors.toList());
        JsonArray r = new JsonArray();
        for (int i = 0; i < t.size(); i++) {
            JsonObject opt = t.get(i);
            String icon = str(opt, "icon"), value;
            if (icon.equals("current-speed")) value = p == null ? null : String.valueOf(p.get(3).getAsInt());
            else if (icon.equals("heading")) value = p == null ? null : String.valueOf((int) heading(a));
            else if (icon.equals("serial-device-id")) value = str(a, "id_device");
            else value = str(obj(opt, "values"), str(a, "id_asset"));
            if (value == null) continue;
            JsonObject unit = find("optionUnits", "id_assetOptionUnit", str(opt, "unit"));
            r.add(o("icon", icon, "id_assetOption", i + 1, "name", str(opt, "name"), "value", value, "unitType",
                    unit == null ? null : o("idAssetOptionUnit", unit.get("id_assetOptionUnit"), "id_assetOptionUnit",
                            unit.get("id_assetOptionUnit"), "nameDisplay", unit.get("nameDisplay"))));
        }
        return r;
    }

    Stream<JsonObject> rules(JsonObject a) {
        return all("rules").filter(r -> active(r) && (str(a, "id_asset").equals(str(r, "id_asset"))
                || (str(a, "id_company").equals(str(r, "id_company"))
                && items(r, "assetCategories").anyMatch(c -> c.getAsString().equals(str(a, "id_assetCategoryBase"))))));
    }

    JsonObject rule(JsonObject me, Object id) {
        JsonObject r = find("rules", "id_assetRule", id);
        if (r == null || !active(r)) throw new Fail(401, "Unknown rule " + id);
        String company = r.has("id_asset") ? str(find("assets", "id_asset", str(r, "id_asset")), "id_company") : str(r, "id_company");
        if (!str(me, "id_company").equals(company)) throw new Fail(217, "Permission denied");
        return r;
    }

    JsonObject ruleOut(JsonObject r, String idKey) {
        JsonObject out = pick(r, "name", "id_assetRuleType", "threshold", "smsalert", "enable", "trigger", "active");
        out.add(idKey, r.get("id_assetRule"));
        Stream<JsonElement> cats = r.has("id_asset")
                ? Stream.of(find("assets", "id_asset", str(r, "id_asset")).get("id_assetCategoryBase"))
                : items(r, "assetCategories");
        out.add("assetCategories", arr(cats.map(c -> o("id_assetCategory", c, "name", str(category(c.getAsString()), "name")))));
        return out;
    }

    private void registerAssets() {
        actions.put("AssetList", (me, req) -> ok("assets", arr(assets(own(me, str(req, "companyCode"))).map(a -> {
            JsonArray p = last(a);
            return o("id_asset", a.get("id_asset"), "name", a.get("name"), "description", a.get("description"),
                    "assetStatus", expired(a) ? "Inactive" : "Active", "id_device", a.get("id_device"),
                    "id_assetCategory", a.get("id_assetCategoryBase"), "id_assetCategoryBase", a.get("id_assetCategoryBase"),
                    "lastActivity", p == null ? null : stamp(p.get(0).getAsLong(), ZoneOffset.UTC));
        }))));
        actions.put("AssetLastLocation", (me, req) -> ok("assetsData",
                arr(items(req, "assetList").map(id -> lastLocation(asset(me, id.getAsString()))))));
        actions.put("AssetLocationDetails", (me, req) -> {
            ZoneId z = zone(num(me, "id_company"));
            Long from = when(str(req, "startDate"), str(req, "startTime"), z, false), to = when(str(req, "endDate"), str(req, "endTime"), z, true);
            JsonArray data = arr(items(req, "assetList").map(id -> {
                JsonObject a = asset(me, id.getAsString());
                return o("id_asset", a.get("id_asset"), "locationList", arr(items(a, "history").map(JsonElement::getAsJsonArray)
                        .filter(p -> (from == null || p.get(0).getAsLong() >= from) && (to == null || p.get(0).getAsLong() <= to))
                        .map(p -> o("gpsTime", stamp(p.get(0).getAsLong(), z), "latitude", p.get(1), "longitude", p.get(2),
                                "fixStat", 1, "lostFixTime", 0, "altitude", 0.0, "gpsSpeed", p.get(3)))));
            }));
            boolean none = items(data).allMatch(d -> d.getAsJsonObject().getAsJsonArray("locationList").size() == 0);
            return none ? new Fail(606, "No history found", "assetsData", data).body : ok("assetsData", data);
        });
        actions.put("AssetDetails", (me, req) -> {
            JsonObject a = asset(me, str(req, "id_asset"));
            JsonObject model = find("deviceModels", "id_deviceModel", str(a, "id_deviceModel"));
            JsonObject r = ok("id_asset", a.get("id_asset"), "name", a.get("name"), "description", a.get("description"),
                    "id_assetCategory", a.get("id_assetCategoryBase"), "id_assetCategoryBase", a.get("id_assetCategoryBase"),
                    "id_device", a.get("id_device"), "assetGroups", a.get("assetGroups"), "assetOptions", options(a),
                    "id_deviceModel", a.get("id_deviceModel"), "deviceModelName", str(model, "name"),
                    "id_deviceBrand", 1, "deviceBrandName", "PinPoint");
            if (Integer.valueOf(1).equals(num(req, "includeAssetRulesExclusions")))
                r.add("assetRulesExclusions", arr(rules(a).map(x -> ruleOut(x, "id_assetRule"))));
            if (Integer.valueOf(1).equals(num(req, "includeAssetGeofences")))
                r.add("assetGeofences", arr(all("geofences").filter(g -> active(g) && str(g, "id_company").equals(str(a, "id_company")))
                        .map(g -> o("enable", "1".equals(str(obj(a, "geofences"), str(g, "id_assetGeofence"))) ? 1 : 0,
                                "id_assetGeofence", g.get("id_assetGeofence"), "name", g.get("name")))));
            return r;
        });
        actions.put("AssetUpdate", (me, req) -> {
            JsonObject a = asset(me, str(req, "id_asset"));
            String name = str(req, "name");
            if (name != null && assets(num(a, "id_company")).anyMatch(x -> x != a && name.equalsIgnoreCase(str(x, "name"))))
                throw new Fail(502, "Asset name exists", "ErrorDetails", o("name", "Duplicate", "propertyName", "name", "value", name));
            copy(req, a, "name", "description", "shortName");
            for (String k : new String[]{"enableAssetGeofence", "disableAssetGeofence"}) {
                Integer g = num(req, k);
                JsonObject fence = g == null ? null : find("geofences", "id_assetGeofence", g);
                if (g != null && (fence == null || !active(fence) || !str(fence, "id_company").equals(str(a, "id_company"))))
                    throw new Fail(401, "Unknown geofence " + g);
                if (g != null) a.getAsJsonObject("geofences").addProperty(String.valueOf(g), k.startsWith("enable") ? 1 : 0);
            }
            for (String k : new String[]{"enableAssetRule", "disableAssetRule"})
                if (num(req, k) != null) rule(me, num(req, k)).addProperty("enable", k.startsWith("enable") ? 1 : 0);
            if (Integer.valueOf(0).equals(num(req, "active"))) a.addProperty("active", 0);
            return ok();
        });
        actions.put("PinPointAssetUpdate", (me, req) -> {
            JsonObject a = asset(me, str(req, "id_asset"));
            if (num(req, "id_assetCategoryBase") != null && category(num(req, "id_assetCategoryBase")) == null)
                throw new Fail(401, "Unknown asset category");
            copy(req, a, "id_assetCategoryBase");
            return ok();
        });
        actions.put("PinPointAssetDeactivate", (me, req) -> {
            JsonObject a = asset(me, str(req, "id_asset"));
            a.addProperty("active", 0);
            JsonObject s = subscription(a);
            if (s != null) s.addProperty("autoRenewal", 0);
            return ok();
        });
        actions.put("PinPointAssetCreate", (me, req) -> {
            int company = num(me, "id_company");
            String name = str(req, "name"), dev = str(req, "id_device");
            if (dev == null || !dev.matches("[0-9A-Za-z]{15,16}"))
                throw new Fail(401, "Invalid device id", "ErrorDetails", o("name", "Invalid value", "propertyName", "id", "value", dev));
            JsonObject taken = all("assets").filter(x -> active(x) && dev.equalsIgnoreCase(str(x, "id_device"))).findFirst().orElse(null);
            if (taken != null && num(taken, "id_company") == company)
                throw new Fail(502, "Asset exists", "ErrorDetails", o("name", "Duplicate", "propertyName", "id_device", "value", dev));
            if (taken != null) throw new Fail(206, "Device id already taken");
            if (name == null || name.isBlank()) throw new Fail(1001, "Name is required");
            if (assets(company).anyMatch(x -> name.equalsIgnoreCase(str(x, "name"))))
                throw new Fail(502, "Asset name exists", "ErrorDetails", o("name", "Duplicate", "propertyName", "name", "value", name));
            if (category(str(req, "id_assetCategoryBase")) == null) throw new Fail(1001, "Unknown asset category");
            JsonObject plan = find("paymentPlans", "id_paymentPlan", str(req, "id_paymentPlan"));
            if (plan == null) throw new Fail(1001, "Unknown payment plan");
            JsonObject profile = find("billingProfiles", "id_company", company);
            double cost = plan.get("cost").getAsDouble();
            String declined = Payments.charge(profile == null ? null : obj(profile, "creditCard"), cost, "asset " + name);
            if (declined != null) throw new Fail(401, declined, "ErrorDetails", List.of(declined));
            int id = id();
            add("assets", o("id_asset", id, "id_company", company, "name", name, "description", str(req, "description"),
                    "id_device", dev, "id_assetCategoryBase", num(req, "id_assetCategoryBase"), "id_deviceModel", num(req, "id_deviceModel"),
                    "id_paymentPlan", plan.get("id_paymentPlan"), "moving", false, "assetGroups", new JsonArray(),
                    "geofences", new JsonObject(), "history", new JsonArray()));
            items(req, "assetRules").map(JsonElement::getAsJsonObject).forEach(r -> add("rules",
                    o("id_assetRule", id(), "id_asset", id, "name", num(r, "id_assetRuleType") == 2 ? "Idle" : "Speed",
                            "id_assetRuleType", num(r, "id_assetRuleType"), "threshold", num(r, "threshold"), "smsalert", 0,
                            "enable", num(r, "enable"), "trigger", num(r, "trigger"), "active", 1)));
            long now = now();
            add("subscriptions", o("id_subscription", id(), "id_asset", id, "autoRenewal", 1, "due", now + plan.get("period").getAsLong() * DAY));
            add("transactions", o("id_transaction", id(), "id_company", company, "t", now, "deviceList", List.of(o("id_asset", id, "amount", cost))));
            return ok("id_asset", id);
        });
        actions.put("AssetCategoryBaseList", (me, req) -> ok("resultList", db.get("categories")));
        actions.put("DeviceModelListByClient", (me, req) -> ok("resultList", db.get("deviceModels")));
        actions.put("AssetOptionUnitList", (me, req) -> ok("assetOptionUnits", db.get("optionUnits")));
        actions.put("AssetReportDetails", (me, req) -> {
            int company = own(me, str(req, "companyCode"));
            ZoneId z = zone(company);
            Integer type = num(req, "id_assetReportType");
            Long from = when(str(req, "dateStart"), null, z, false), to = when(str(req, "dateEnd"), null, z, true);
            List<String> only = items(req, "assets").map(JsonElement::getAsString).collect(Collectors.toList());
            List<JsonObject> details = all("reports").filter(e -> (type == null || type.equals(num(e, "id_assetReportType")))
                            && (only.isEmpty() || only.contains(str(e, "id_asset")))
                            && (from == null || e.get("t").getAsLong() >= from) && (to == null || e.get("t").getAsLong() <= to))
                    .map(e -> {
                        JsonObject a = find("assets", "id_asset", str(e, "id_asset"));
                        if (a == null || !active(a) || num(a, "id_company") != company) return null;
                        JsonObject d = pick(e, "id_asset", "alertCode", "alertMessage", "assetGeofenceName", "assetRuleName",
                                "batteryLevel", "batteryVoltage");
                        return merge(d, o("assetName", a.get("name"), "id_assetCategoryBase", a.get("id_assetCategoryBase"),
                                "assetCategoryName", str(category(str(a, "id_assetCategoryBase")), "name"), "id_device", a.get("id_device"),
                                "timestamp", e.get("t").getAsLong() / 1000));
                    }).filter(d -> d != null).sorted(Comparator.comparingLong((JsonObject d) -> d.get("timestamp").getAsLong()).reversed())
                    .collect(Collectors.toList());
            Map<String, Long> months = details.stream().collect(Collectors.groupingBy(d ->
                    YearMonth.from(Instant.ofEpochSecond(d.get("timestamp").getAsLong()).atZone(z)).toString(), Collectors.counting()));
            return ok("assetReport", o("averageVoltage", average(details, "batteryVoltage"), "averageLevel", average(details, "batteryLevel"),
                    "details", details),
                    "assetReportSummary", o("totalAlerts", details.size(), "details", arr(months.entrySet().stream().map(m ->
                            o("month", YearMonth.parse(m.getKey()).getMonthValue(), "year", YearMonth.parse(m.getKey()).getYear(), "alertsCount", m.getValue())))),
                    "assetReportStats", o("totalAssets", assets(company).count(),
                            "geofenceAlerts", details.stream().filter(d -> d.has("assetGeofenceName")).count(),
                            "rulesAlerts", details.stream().filter(d -> d.has("assetRuleName")).count(),
                            "messagesSent", details.stream().filter(d -> d.has("alertMessage")).count()));
        });
    }

    static Double average(List<JsonObject> rows, String key) {
        List<JsonObject> with = rows.stream().filter(r -> r.has(key)).collect(Collectors.toList());
        return with.isEmpty() ? null : with.stream().mapToDouble(r -> r.get(key).getAsDouble()).sum() / with.size();
    }

    // ---------------------------------------------------------------- geofences and rules

    JsonObject geofence(JsonObject me, Object id) {
        JsonObject g = find("geofences", "id_assetGeofence", id);
        if (g == null || !active(g)) throw new Fail(401, "Unknown geofence " + id);
        if (!str(g, "id_company").equals(str(me, "id_company"))) throw new Fail(217, "Permission denied");
        return g;
    }

    /** Sets shape, points and circle from the request, checking that they describe a usable area. */
    static void shape(JsonObject req, JsonObject g) {
        copy(req, g, "shape", "name", "id_geofenceType", "points", "circleExtension");
        if (str(g, "name") == null || str(g, "name").isBlank()) throw new Fail(401, "Geofence name is required");
        boolean circle = "CIRCLE".equals(str(g, "shape"));
        JsonObject c = obj(g, "circleExtension");
        if (circle && (c == null || obj(c, "center") == null || num(c, "radius") == null || num(c, "radius") <= 0))
            throw new Fail(401, "A circle needs a center and a radius");
        if (!circle && (!g.has("points") || !g.get("points").isJsonArray() || g.getAsJsonArray("points").size() < 3))
            throw new Fail(401, "A polygon needs at least three points");
        if (circle) g.add("points", new JsonArray());
        else g.add("circleExtension", null);
    }

    static boolean inside(JsonObject g, double lat, double lon) {
        if ("CIRCLE".equals(str(g, "shape"))) {
            JsonObject c = g.getAsJsonObject("circleExtension"), ctr = c.getAsJsonObject("center");
            return meters(Double.parseDouble(str(ctr, "lat")), Double.parseDouble(str(ctr, "lng")), lat, lon) <= c.get("radius").getAsDouble();
        }
        List<double[]> p = items(g, "points").map(JsonElement::getAsJsonObject)
                .map(x -> new double[]{Double.parseDouble(str(x, "lat")), Double.parseDouble(str(x, "lng"))}).collect(Collectors.toList());
        boolean in = false;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++)
            if ((p.get(i)[1] > lon) != (p.get(j)[1] > lon)
                    && lat < (p.get(j)[0] - p.get(i)[0]) * (lon - p.get(i)[1]) / (p.get(j)[1] - p.get(i)[1]) + p.get(i)[0]) in = !in;
        return in;
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dy = (lat2 - lat1) * 110_540, dx = (lon2 - lon1) * 111_320 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(dx, dy);
    }

    private void registerGeofencesAndRules() {
        actions.put("AssetGeofenceList", (me, req) -> {
            int company = own(me, str(req, "companyCode"));
            return ok("assetGeofences", arr(all("geofences").filter(g -> active(g) && num(g, "id_company") == company)
                    .map(g -> merge(g.deepCopy(), o("enable", 1)))));
        });
        actions.put("AssetGeofenceDetails", (me, req) -> merge(geofence(me, str(req, "id_assetGeofence")).deepCopy(),
                ok("enable", 1, "id_assetMessage", 0, "deviceModels", db.get("deviceModels"))));
        actions.put("AssetGeofenceCreate", (me, req) -> {
            JsonObject g = o("id_assetGeofence", id(), "id_company", own(me, str(req, "companyCode")), "active", 1, "triggerWithin", 0);
            shape(req, g);
            add("geofences", g);
            return ok("id_assetGeofence", g.get("id_assetGeofence"));
        });
        actions.put("AssetGeofenceUpdate", (me, req) -> {
            JsonObject g = geofence(me, str(req, "id_assetGeofence"));
            if (Integer.valueOf(0).equals(num(req, "active"))) {
                g.addProperty("active", 0);
                all("assets").forEach(a -> a.getAsJsonObject("geofences").remove(str(g, "id_assetGeofence")));
            } else {
                JsonObject changed = g.deepCopy();
                shape(req, changed);
                changed.entrySet().forEach(e -> g.add(e.getKey(), e.getValue()));
            }
            return ok();
        });
        actions.put("AssetRuleList", (me, req) -> {
            int company = own(me, str(req, "companyCode"));
            return ok("assetRules", arr(all("rules").filter(r -> active(r) && (r.has("id_asset")
                    ? active(find("assets", "id_asset", str(r, "id_asset"))) && num(find("assets", "id_asset", str(r, "id_asset")), "id_company") == company
                    : num(r, "id_company") == company)).map(r -> ruleOut(r, "id_assetRule"))));
        });
        actions.put("AssetRuleDetails", (me, req) -> merge(ruleOut(rule(me, str(req, "idAssetRule")), "idAssetRule"), ok()));
        actions.put("AssetRuleCreate", (me, req) -> {
            Integer type = num(req, "id_assetRuleType"), threshold = num(req, "threshold");
            if (type == null || type < 1 || type > 2 || threshold == null || threshold <= 0) throw new Fail(401, "Invalid rule");
            JsonArray cats = arr(Stream.concat(items(req, "assetCategories").filter(c -> !c.isJsonNull()),
                    req.has("id_assetCategory") && !req.get("id_assetCategory").isJsonNull() ? Stream.of(req.get("id_assetCategory")) : Stream.empty()));
            JsonObject r = add("rules", o("id_assetRule", id(), "id_company", own(me, str(req, "companyCode")),
                    "name", type == 2 ? "Idle" : "Speed", "id_assetRuleType", type, "threshold", threshold,
                    "smsalert", num(req, "smsalert") == null ? 0 : num(req, "smsalert"), "enable", 1,
                    "trigger", num(req, "trigger") == null ? 1 : num(req, "trigger"), "active", 1, "assetCategories", cats));
            return ok("idAssetRule", r.get("id_assetRule"));
        });
        actions.put("AssetRuleUpdate", (me, req) -> {
            JsonObject r = rule(me, str(req, "id_assetRule"));
            if (num(req, "threshold") != null && num(req, "threshold") <= 0) throw new Fail(401, "Invalid threshold");
            for (String k : new String[]{"trigger", "threshold", "id_assetRuleType", "smsalert", "enable", "active"})
                if (num(req, k) != null) r.addProperty(k, num(req, k));
            if (req.has("assetCategories") && req.get("assetCategories").isJsonArray()) r.add("assetCategories", req.get("assetCategories"));
            return ok();
        });
    }

    // ---------------------------------------------------------------- billing

    /**
     * The request's card, checked (digits and Luhn sum, month, not expired, a CVV of 3 or 4 digits)
     * and kept without its CVV, as a card store keeps it; null when none is sent.
     */
    static JsonObject card(JsonObject req) {
        JsonObject c = obj(req, "creditCard");
        if (c == null) return null;
        String number = str(c, "number") == null ? "" : str(c, "number").replaceAll("[ -]", "");
        Integer m = num(c, "expire_month"), y = num(c, "expire_year");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = Character.digit(number.charAt(number.length() - 1 - i), 10) * (i % 2 == 1 ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
        }
        if (!number.matches("\\d{13,19}") || sum % 10 != 0 || m == null || y == null || m < 1 || m > 12
                || YearMonth.of(y < 100 ? 2000 + y : y, m).isBefore(YearMonth.now())
                || str(c, "cvv2") == null || !str(c, "cvv2").matches("\\d{3,4}"))
            throw new Fail(401, "Invalid credit card");
        JsonObject r = c.deepCopy();
        r.addProperty("number", number);
        r.remove("cvv2");
        return r;
    }

    private void registerBilling() {
        actions.put("PinPointBillingProfileDetails", (me, req) -> {
            JsonObject p = find("billingProfiles", "id_company", own(me, str(req, "id_company")));
            if (p == null) throw new Fail(501, "Billing profile not found");
            JsonObject r = p.deepCopy(), c = obj(r, "creditCard");
            if (c != null) {
                c.remove("cvv2");
                String n = str(c, "number");
                c.addProperty("number", n.substring(0, 4) + ".." + n.substring(n.length() - 4));
            }
            JsonObject country = find("countries", "id_country", str(p, "id_country"));
            r.add("countryShort", country == null ? null : country.get("countryShort"));
            items(country, "states").map(JsonElement::getAsJsonObject)
                    .filter(s -> str(s, "id_state").equals(str(p, "id_state"))).forEach(s -> r.add("stateShort", s.get("stateShort")));
            return merge(r, ok());
        });
        actions.put("PinPointBillingProfileCreate", (me, req) -> {
            int company = own(me, str(req, "id_company"));
            JsonObject c = card(req);
            if (c == null || str(req, "firstName") == null || str(req, "lastName") == null || str(req, "zipCode") == null)
                throw new Fail(401, "Card, name and zip code are required");
            if (num(req, "id_country") != null && find("countries", "id_country", num(req, "id_country")) == null)
                throw new Fail(401, "Unknown country");
            JsonObject p = find("billingProfiles", "id_company", company);
            if (p == null) p = add("billingProfiles", o("id_company", company, "autoRenew", 1));
            copy(req, p, "firstName", "lastName", "address1", "address2", "city", "id_country", "id_state", "otherState",
                    "zipCode", "phoneNumber");
            p.add("creditCard", c);
            return ok();
        });
        actions.put("PinPointBillingProfileUpdate", (me, req) -> {
            JsonObject p = find("billingProfiles", "id_company", own(me, str(req, "id_company")));
            if (p == null) throw new Fail(501, "Billing profile not found");
            JsonObject c = card(req);
            copy(req, p, "firstName", "lastName", "zipCode");
            if (c != null) p.add("creditCard", c);
            return ok();
        });
        actions.put("PinPointPaymentPlanList", (me, req) -> ok("resultList", db.get("paymentPlans")));
        actions.put("PinPointSubscriptionList", (me, req) -> {
            int company = own(me, str(req, "id_company"));
            ZoneId z = zone(company);
            return ok("resultList", arr(assets(company).filter(a -> subscription(a) != null).map(a -> {
                JsonObject s = subscription(a);
                return o("autoRenewal", s.get("autoRenewal"), "deviceName", a.get("name"), "expired", expired(a) ? 1 : 0,
                        "id_device", a.get("id_device"), "id_asset", a.get("id_asset"), "id_subscription", s.get("id_subscription"),
                        "nextPaymentDate", stamp(s.get("due").getAsLong(), z),
                        "paymentPlanCost", find("paymentPlans", "id_paymentPlan", str(a, "id_paymentPlan")).get("cost"));
            })));
        });
        actions.put("PinPointSubscriptionUpdate", (me, req) -> {
            String dev = str(req, "id_device");
            JsonObject a = assets(num(me, "id_company")).filter(x -> str(x, "id_device").equals(dev)).findFirst()
                    .orElseThrow(() -> new Fail(401, "Unknown device " + dev));
            if (num(req, "autoRenew") != null) subscription(a).addProperty("autoRenewal", num(req, "autoRenew"));
            return ok();
        });
        actions.put("PinPointSubscriptionRenew", (me, req) -> {
            int company = own(me, str(req, "id_company"));
            List<JsonObject> renew = items(req, "deviceIdArray").map(d -> assets(company)
                    .filter(a -> str(a, "id_device").equals(d.getAsString()) && subscription(a) != null).findFirst()
                    .orElseThrow(() -> new Fail(401, "Unknown device " + d))).collect(Collectors.toList());
            if (renew.isEmpty()) throw new Fail(401, "No device to renew");
            List<JsonObject> plans = renew.stream().map(a -> find("paymentPlans", "id_paymentPlan", str(a, "id_paymentPlan"))).collect(Collectors.toList());
            double total = plans.stream().mapToDouble(p -> p.get("cost").getAsDouble()).sum();
            JsonObject profile = find("billingProfiles", "id_company", company);
            String declined = Payments.charge(profile == null ? null : obj(profile, "creditCard"), total, "subscription renewal");
            if (declined != null) throw new Fail(1002, declined);
            long now = now();
            for (int i = 0; i < renew.size(); i++) {
                JsonObject s = subscription(renew.get(i));
                s.addProperty("due", Math.max(now, s.get("due").getAsLong()) + plans.get(i).get("period").getAsLong() * DAY);
            }
            add("transactions", o("id_transaction", id(), "id_company", company, "t", now, "deviceList", arr(renew.stream().map(a ->
                    o("id_asset", a.get("id_asset"), "amount", find("paymentPlans", "id_paymentPlan", str(a, "id_paymentPlan")).get("cost"))))));
            return ok();
        });
        actions.put("PinPointTransactionList", (me, req) -> {
            int company = own(me, str(req, "id_company"));
            ZoneId z = zone(company);
            return ok("resultList", arr(all("transactions").filter(t -> num(t, "id_company") == company).map(t -> {
                JsonArray devices = arr(items(t, "deviceList").map(JsonElement::getAsJsonObject).map(d -> {
                    JsonObject a = find("assets", "id_asset", str(d, "id_asset"));
                    return o("amount", d.get("amount"), "deviceName", a.get("name"), "id_device", a.get("id_device"));
                }));
                return o("deviceList", devices, "id_transaction", t.get("id_transaction"), "transactionDate", stamp(t.get("t").getAsLong(), z),
                        "totalAmount", Math.round(items(devices).mapToDouble(d -> d.getAsJsonObject().get("amount").getAsDouble()).sum() * 100) / 100.0);
            })));
        });
    }

    // ---------------------------------------------------------------- movement (fed to the notification socket)

    static JsonObject update(JsonObject a, JsonArray p) {
        double lat = p.get(1).getAsDouble(), lon = p.get(2).getAsDouble();
        return o("deviceId", str(a, "id_device"),
                "latitude", (lat < 0 ? "-" : "") + String.format(Locale.ROOT, "%09.4f", Math.abs(lat)),
                "longitude", (lon < 0 ? "-" : "") + String.format(Locale.ROOT, "%010.4f", Math.abs(lon)),
                "recordedTime", stamp(p.get(0).getAsLong(), ZoneOffset.UTC));
    }

    /** Current positions of the company's reporting assets, in the socket's update form. */
    synchronized List<JsonObject> positions(int company) {
        return assets(company).filter(a -> !expired(a) && last(a) != null).map(a -> update(a, last(a))).collect(Collectors.toList());
    }

    /**
     * Drives each moving, reporting asset of the company up to meters along its route (its waypoints
     * in a loop), records the point in its history, raises geofence and speed alerts (report type 7)
     * and returns the updates.
     */
    synchronized List<JsonObject> move(int company, double meters, double seconds) {
        long now = now();
        return assets(company).filter(a -> a.has("moving") && a.get("moving").getAsBoolean() && a.has("route") && !expired(a) && last(a) != null)
                .map(a -> {
                    JsonArray p = last(a), route = a.getAsJsonArray("route");
                    int next = a.has("routeIndex") ? a.get("routeIndex").getAsInt() : 0;
                    double lat = deg(p.get(1).getAsDouble()), lon = deg(p.get(2).getAsDouble());
                    JsonArray target = route.get(next).getAsJsonArray();
                    double tLat = deg(target.get(0).getAsDouble()), tLon = deg(target.get(1).getAsDouble());
                    double dist = meters(lat, lon, tLat, tLon), f = dist <= meters ? 1 : meters / dist;
                    if (dist <= meters) a.addProperty("routeIndex", (next + 1) % route.size());
                    double nLat = lat + (tLat - lat) * f, nLon = lon + (tLon - lon) * f;
                    int mph = (int) Math.round(Math.min(dist, meters) / seconds * 2.23694);
                    JsonArray q = arr(Stream.of(now, nmea(nLat), nmea(nLon), mph));
                    a.getAsJsonArray("history").add(q);
                    obj(a, "geofences").entrySet().stream().filter(e -> e.getValue().getAsInt() == 1)
                            .map(e -> find("geofences", "id_assetGeofence", e.getKey())).filter(g -> g != null && active(g))
                            .filter(g -> inside(g, lat, lon) != inside(g, nLat, nLon) && inside(g, nLat, nLon) == (num(g, "id_geofenceType") == 10))
                            .forEach(g -> add("reports", o("id_asset", a.get("id_asset"), "id_assetReportType", 7, "t", now,
                                    "assetGeofenceName", str(g, "name"))));
                    rules(a).filter(r -> num(r, "id_assetRuleType") == 1 && num(r, "enable") == 1)
                            .filter(r -> mph > num(r, "threshold") && p.get(3).getAsInt() <= num(r, "threshold"))
                            .forEach(r -> add("reports", o("id_asset", a.get("id_asset"), "id_assetReportType", 7, "t", now,
                                    "assetRuleName", str(r, "name"))));
                    return update(a, q);
                }).collect(Collectors.toList());
    }
}
