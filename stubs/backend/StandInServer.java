/*
 * Stand-in for the app's backend. The real backend cannot be had, so this small HTTP server on
 * 127.0.0.1 answers the calls the app makes, keeping its data in memory (seeded from
 * stubs/backend/seed.json) and computing every answer from the requests and that data.
 *
 * Base paths (the app's environment file points here):
 *   /auth/      identity: connect/token (password, refresh_token), connect/revocation, context/update
 *   /merchant/  V4 merchant API and the Volley calls of BookerApi
 *   /internal/  V4 internal API
 *   /v5/        V5 API           /bps/  BPS API          /crm/  CRM API
 *   /files/     file API         /mindbody/  waiver forms  /es/  employee schedule API
 *
 * JSON is written the way the app's Gson reads it: UpperCamelCase names, dates as /Date(ms)/,
 * V4 results carrying IsSuccess, ErrorMessage, ErrorCode. An unknown or expired access token gets
 * the V4 answer ErrorCode 1000 / "invalid access token" (HTTP 401 on the V5, BPS, CRM and ES APIs).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StandInServer {

    /** Lifetime of an access token. */
    static final long ACCESS_TOKEN_MS = 60L * 60L * 1000L;

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, List<Route>> routes = new LinkedHashMap<>();
    private final boolean log = Boolean.getBoolean("standin.log");
    private MerchantApi merchant;

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    private StandInServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        for (String api : new String[]{"auth", "merchant", "internal", "v5", "bps", "crm", "files", "mindbody", "es"}) {
            routes.put(api, new ArrayList<>());
            http.createContext("/" + api + "/", exchange -> serve(api, exchange));
        }
        merchant = new MerchantApi(this);
        merchant.register();
        new OtherApis(this).register();
        http.start();
    }

    /** The address of a file this server hands out (customer photos). */
    String fileUrl(String path) {
        return "http://127.0.0.1:" + port() + "/files/" + path;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- sessions and tokens

    /** What an access token stands for. */
    static final class Session {
        final JsonObject user;
        final long locationId;
        final Long brandId;
        final String accountName;
        final long expiresAt;
        String refreshToken;

        Session(JsonObject user, long locationId, Long brandId, String accountName, long expiresAt) {
            this.user = user;
            this.locationId = locationId;
            this.brandId = brandId;
            this.accountName = accountName;
            this.expiresAt = expiresAt;
        }

        long userId() {
            return user.get("ID").getAsLong();
        }

        long employeeId() {
            return user.has("EmployeeID") ? user.get("EmployeeID").getAsLong() : -1L;
        }
    }

    /** Issues an unsigned JWT whose claims the app reads (User, JWTUtils) and records its session. */
    String issueAccessToken(JsonObject user, long locationId, Long brandId, String accountName) {
        long now = System.currentTimeMillis();
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(user.get("ID").getAsLong()));
        claims.addProperty("user_name", user.get("Username").getAsString());
        claims.addProperty("account_name", accountName);
        claims.addProperty("client_env", "local");
        claims.addProperty("location_id", String.valueOf(locationId));
        if (brandId != null) {
            claims.addProperty("brand_id", brandId);
        }
        claims.addProperty("roles", user.get("RoleNames").getAsString());
        claims.addProperty("iat", now / 1000L);
        claims.addProperty("exp", (now + ACCESS_TOKEN_MS) / 1000L);
        claims.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("stand-in".getBytes(StandardCharsets.UTF_8));
        accessTokens.put(token, new Session(user, locationId, brandId, accountName, now + ACCESS_TOKEN_MS));
        return token;
    }

    Session session(String accessToken) {
        if (accessToken == null) return null;
        Session s = accessTokens.get(accessToken);
        if (s == null) return null;
        if (s.expiresAt < System.currentTimeMillis()) {
            accessTokens.remove(accessToken);
            return null;
        }
        return s;
    }

    /**
     * The records the server now holds in one of its tables (copies), for a test to read what the app
     * left behind: "Customers", "CustomerNotes", "Appointments", "Orders", "GiftCertificates",
     * "CustomerSeries", "CustomerMemberships", "CashRegisters", "BusyTimeBlocks", "TimeClockEntries", …
     */
    public List<JsonObject> rows(String table) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : store.table(table)) out.add(o.deepCopy());
            return out;
        }
    }

    /**
     * Makes the location one that serves children: its business configurations support children
     * and it uses the advanced CRM (child notes), as a test of the child profiles needs.
     */
    public void supportChildren() {
        synchronized (store) {
            for (com.google.gson.JsonElement c : store.settings().getAsJsonArray("BusinessConfigurations")) {
                c.getAsJsonObject().addProperty("SupportsChildren", true);
            }
            store.settings().getAsJsonObject("FeatureSettings").addProperty("UseAdvancedCRM", true);
        }
    }

    /**
     * Makes the location take cards on an external, non-integrated terminal (card processor 9),
     * whose payments the app only records, as a test of that payment method needs.
     */
    public void useNonIntegratedCards(long locationId) {
        synchronized (store) {
            JsonObject processor = new JsonObject();
            processor.addProperty("ID", 9);
            processor.addProperty("Name", "Non-integrated");
            JsonObject location = store.location(locationId);
            JsonObject own = location.has("PaymentSettings") ? location.getAsJsonObject("PaymentSettings") : new JsonObject();
            own.add("CreditCardProcessors", processor);
            own.addProperty("IsPaymentProcessorEnabled", false);
            location.add("PaymentSettings", own);
        }
    }

    /**
     * Takes the location's card-present merchant account away (its processor stays the
     * card-present one), as a location not yet set up for the card reader: settings then offers
     * the ROAM swiper switch instead of the reader connect screen.
     */
    public void withoutReaderAccount(long locationId) {
        synchronized (store) {
            JsonObject own = store.location(locationId).getAsJsonObject("PaymentSettings");
            own.add("ProcessorMerchantId", JsonNull.INSTANCE);
        }
    }

    /** (pv2b) Whether the location looks services up by benefit: the v2 picker then opens the benefit checklists. */
    public void usePosServiceLookup(boolean on) {
        synchronized (store) {
            store.settings().getAsJsonObject("FeatureSettings").addProperty("PosServiceLookup", on);
        }
    }

    /** Makes the signed-in location one on POS version 1 (the older refund and signature screens). */
    public void usePosV1() {
        synchronized (store) {
            JsonObject version = new JsonObject();
            version.addProperty("ID", 1);
            version.addProperty("Name", "V1");
            store.settings().getAsJsonObject("FeatureSettings").add("PosVersion", version);
        }
    }

    /**
     * Plays a second device working on the same order: it puts the order in payment (state 2) or
     * takes it back into management (state 1), as the app's own order/state call does.
     */
    public void setOrderStateElsewhere(long orderId, long stateId) {
        synchronized (store) {
            store.find("Orders", orderId).addProperty("StateID", stateId);
        }
    }

    /** Plays a second device that takes the rest of the order's balance in cash and closes it. */
    public void closeOrderElsewhere(long orderId) {
        synchronized (store) {
            merchant.closeElsewhere(orderId);
        }
    }

    /** Makes every access token of this server expire now (used to exercise the app's re-auth). */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /**
     * Publishes a release that versions below it must update to (a forced update): the version
     * answer's minimum and latest versions become the given one, for a test of the app's blocker.
     */
    public void requireVersion(String version) {
        synchronized (store) {
            JsonObject v = store.data.getAsJsonObject("Version");
            v.addProperty("MinimumVersion", version);
            v.addProperty("LatestVersion", version);
        }
    }

    /** Ends every session: access and refresh tokens both stop working, so only a new sign-in helps. */
    public void endSessions() {
        refreshTokens.clear();
        accessTokens.clear();
    }

    /** Puts the backend into maintenance (or out of it): the version answer says so. */
    public void maintenance(boolean down) {
        synchronized (store) {
            store.data.getAsJsonObject("Version").addProperty("Maintenance", down);
        }
    }

    /** Publishes a newer release that this version may still run beside (an optional update). */
    public void offerVersion(String version) {
        synchronized (store) {
            store.data.getAsJsonObject("Version").addProperty("LatestVersion", version);
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** How a route checks the caller. */
    enum Auth { NONE, V4, BEARER }

    private static final class Route {
        final String method;
        final String[] parts;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.parts = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segs) {
            if (!this.method.equals("*") && !this.method.equals(method)) return null;
            if (segs.length != parts.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equalsIgnoreCase(segs[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    void route(String api, String method, String pattern, Auth auth, Handler handler) {
        routes.get(api).add(new Route(method, pattern, auth, handler));
    }

    /** An answer with a status other than 200, or a body that is not JSON. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, String body, String contentType) {
            this(status, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, body.toString(), "application/json; charset=utf-8");
        }
    }

    private void serve(String api, HttpExchange ex) {
        int status = 500;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        Req r = null;
        try {
            r = new Req(ex, api);
            String[] segs = r.path.isEmpty() ? new String[0] : r.path.split("/");
            Route found = null;
            Map<String, String> params = null;
            for (Route route : routes.get(api)) {
                Map<String, String> p = route.match(r.method, segs);
                // A route with fewer {parameters} wins: "location/countries" before "location/{locationId}".
                if (p != null && (found == null || p.size() < params.size())) {
                    found = route;
                    params = p;
                }
            }
            Object result;
            if (found == null) {
                System.err.println("[stand-in] no route: " + r.method + " /" + api + "/" + r.path);
                result = Reply.json(404, Store.fail(404, "No such endpoint: " + r.method + " /" + api + "/" + r.path));
            } else {
                r.params = params;
                result = authorize(found.auth, r);
                if (result == null) {
                    synchronized (store) {
                        result = found.handler.handle(r);
                    }
                }
            }
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                status = reply.status;
                bytes = reply.body;
                contentType = reply.contentType;
            } else if (result == null) {
                status = 200;
                bytes = new byte[0];
            } else {
                status = 200;
                bytes = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            bytes = e.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            bytes = Store.fail(500, "Stand-in server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (log || status >= 500) {
            System.err.println("[stand-in] " + (r == null ? "?" : r.method + " /" + api + "/" + r.path) + " -> " + status);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException ignored) {
        } finally {
            ex.close();
        }
    }

    private Object authorize(Auth auth, Req r) {
        if (auth == Auth.NONE) return null;
        String token = r.accessToken();
        r.session = session(token);
        if (r.session != null) return null;
        if (auth == Auth.V4) {
            return Store.fail(1000, "invalid access token");
        }
        JsonObject err = Store.fail(1000, "invalid access token");
        err.addProperty("Message", "invalid access token");
        return Reply.json(401, err);
    }

    /** Thrown by a handler to answer with a given status and body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement body;

        ApiError(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------- request

    /** One request: path below the API's base, query, form or JSON body, headers. */
    static final class Req {
        final String method;
        final String api;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final String body;
        final byte[] raw;
        JsonElement json;
        Map<String, String> params;
        Session session;

        Req(HttpExchange ex, String api) throws IOException {
            this.method = ex.getRequestMethod().toUpperCase();
            this.api = api;
            String rawPath = ex.getRequestURI().getRawPath();
            String p = rawPath.substring(("/" + api + "/").length());
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            this.path = URLDecoder.decode(p, StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery(), query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                this.raw = buf.toByteArray();
                body = buf.toString(StandardCharsets.UTF_8);
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, form);
            } else if (!body.isBlank()) {
                try {
                    json = JsonParser.parseString(body);
                } catch (RuntimeException notJson) {
                    json = null;
                }
            }
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String accessToken() {
            String t = q("access_token");
            if (t == null && body() != null) t = Store.str(body(), "access_token");
            if (t == null) t = form.get("access_token");
            if (t == null) {
                String h = headers.get("authorization");
                if (h != null) {
                    t = h.regionMatches(true, 0, "bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
                }
            }
            return t == null || t.isEmpty() ? null : t;
        }

        /** The JSON body as an object, or an empty object. */
        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A query value, case-insensitive on the name. */
        String q(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** A value from the query or, failing that, from the top level of the JSON body. */
        String arg(String name) {
            String v = q(name);
            if (v == null) v = Store.str(body(), name);
            if (v == null) v = form.get(name);
            return v;
        }

        Long argLong(String name) {
            String v = arg(name);
            if (v == null || v.isEmpty() || v.equals("null")) return null;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        long id(String param) {
            return Long.parseLong(params.get(param));
        }

        /** The location a call is about: its path, query or body, else the session's. */
        long location() {
            if (params != null && params.containsKey("locationId")) return id("locationId");
            Long l = argLong("LocationID");
            if (l == null || l <= 0) l = argLong("locationId");
            return l != null && l > 0 ? l : session != null ? session.locationId : 0L;
        }
    }

    static JsonElement jsonOf(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        return new JsonPrimitive(o.toString());
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
