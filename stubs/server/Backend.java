// Stands in for the app's backend (HTTP API + MQTT push). Not part of the app: a small in-memory server
// for runs and Robolectric tests. Core: HTTP server, routing, parameter decryption, envelopes, auth.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point of the backend stand-in. Each area (Accounts, Config, Orders, Personal, Lines, Mqtt, H5,
 * Debug) registers its routes in {@link #registerAreas()}; a module owner adds a file and one line there.
 * <p>
 * Protocol: form and query values arrive encrypted (AES/ECB/PKCS5 + Base64 with the app key, or RSA blocks
 * + Base64 when the request header {@code type: rsa} is set), then URL-encoded; {@link Crypto} decrypts
 * them. Replies are plain JSON {"code":1,"message":..,"data":..,"total":..}. A route that needs login and
 * comes without a valid {@code token} header is answered with HTTP 401.
 */
public final class Backend {

    public static final String APP_KEY = "trip-passenger";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile boolean started;
    private static HttpServer http;
    private static final List<Route> ROUTES = Collections.synchronizedList(new ArrayList<>());

    private Backend() {
    }

    // ------------------------------------------------------------------ start

    public static int httpPort() {
        return Integer.parseInt(System.getProperty("app.server.port", "18080"));
    }

    public static int mqttPort() {
        return Integer.parseInt(System.getProperty("app.mqtt.port", "18830"));
    }

    /** Base URL of this server as the app sees it (trailing slash). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** Starts HTTP server and MQTT broker once per JVM; returns when both listen. */
    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        try {
            registerAreas();
            Mqtt.start(mqttPort());
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort()), 64);
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.createContext("/", Backend::handle);
            http.start();
            started = true;
            log("listening on " + baseUrl() + " (MQTT tcp://127.0.0.1:" + mqttPort() + ")");
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        startOnce();
        Thread.currentThread().join();
    }

    private static void registerAreas() {
        Accounts.register();
        Config.register();
        Orders.register();
        BusApi.register();
        Personal.register();
        PersonalApi.register();
        Lines.register();
        PincheApi.register();
        CitylineApi.register();
        Mqtt.register();
        H5.register();
        Debug.register();
    }

    // ------------------------------------------------------------------ routing

    /** A request handler; returns the object to send as JSON (usually from {@link #ok}). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;   // null = any
        final Pattern pattern;
        final List<String> names;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /**
     * Registers a route. {@code path} is relative to the root, without leading slash; {@code {name}}
     * segments become parameters. {@code method} null accepts any verb.
     */
    public static void route(String method, String path, boolean auth, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([A-Za-z0-9_]+)}").matcher(path);
        StringBuffer sb = new StringBuffer();
        int last = 0;
        while (m.find()) {
            sb.append(Pattern.quote(path.substring(last, m.start())));
            sb.append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        sb.append(Pattern.quote(path.substring(last)));
        ROUTES.add(new Route(method, Pattern.compile("/*" + sb + "/?"), names, auth, handler));
    }

    public static void get(String path, boolean auth, Handler h) {
        route("GET", path, auth, h);
    }

    public static void post(String path, boolean auth, Handler h) {
        route("POST", path, auth, h);
    }

    /** Accepts GET and POST alike (used for services whose verb the app side reconstructs). */
    public static void any(String path, boolean auth, Handler h) {
        route(null, path, auth, h);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String path = ex.getRequestURI().getRawPath();
            Route found = null;
            Matcher fm = null;
            boolean pathMatched = false;
            synchronized (ROUTES) {
                for (Route r : ROUTES) {
                    Matcher m = r.pattern.matcher(path);
                    if (m.matches()) {
                        pathMatched = true;
                        if (r.method == null || r.method.equalsIgnoreCase(ex.getRequestMethod())) {
                            found = r;
                            fm = m;
                            break;
                        }
                    }
                }
            }
            if (found == null) {
                log(ex.getRequestMethod() + " " + path + " -> " + (pathMatched ? 405 : 404));
                sendJson(ex, pathMatched ? 405 : 404, fail(pathMatched ? 405 : 404, "no such endpoint: " + path));
                return;
            }
            for (int i = 0; i < found.names.size(); i++) {
                req.params.put(found.names.get(i), URLDecoder.decode(fm.group(i + 1), "UTF-8"));
            }
            if (found.auth && req.passengerId() == 0) {
                log(ex.getRequestMethod() + " " + path + " -> 401");
                sendJson(ex, 401, fail(401, "login expired"));
                return;
            }
            Object out = found.handler.handle(req);
            log(ex.getRequestMethod() + " " + path + " " + req.params);
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                ex.getResponseHeaders().set("Content-Type", raw.contentType);
                ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
                if (raw.body.length > 0) {
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(raw.body);
                    }
                }
                ex.close();
                return;
            }
            sendJson(ex, 200, out);
        } catch (ApiError e) {
            sendJson(ex, 200, fail(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(500, "server error: " + e));
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    // ------------------------------------------------------------------ envelopes

    public static Map<String, Object> ok(Object data) {
        return envelope(1, "success", data, null);
    }

    public static Map<String, Object> ok(Object data, int total) {
        return envelope(1, "success", data, total);
    }

    /** A page of a list: {"data":[page items],"total":all}. page starts at 1. */
    public static <T> Map<String, Object> page(List<T> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 10;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return ok(new ArrayList<>(all.subList(from, to)), all.size());
    }

    public static Map<String, Object> fail(int code, String message) {
        return envelope(code, message, null, null);
    }

    public static Map<String, Object> envelope(int code, String message, Object data, Integer total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        m.put("total", total == null ? (data instanceof List ? ((List<?>) data).size() : 0) : total);
        return m;
    }

    /** Builds an ordered JSON object from key/value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    @SafeVarargs
    public static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Business error: answered as an envelope with this code and message (HTTP 200). */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON reply (image, HTML). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void log(String s) {
        System.out.println("[server] " + s);
    }

    // ------------------------------------------------------------------ request

    /** One request: decrypted parameters (query, form, path), headers, and the caller's identity. */
    public static final class Req {
        public final HttpExchange ex;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final boolean rsa;
        public byte[] rawBody = new byte[0];

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.rsa = "rsa".equalsIgnoreCase(header("type"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                parse(q);
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int r;
                while ((r = in.read(b)) > 0) {
                    bo.write(b, 0, r);
                }
                rawBody = bo.toByteArray();
            }
            String ct = header("Content-Type");
            if (rawBody.length > 0 && ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parse(new String(rawBody, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(k, Crypto.decryptParam(v, rsa));
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String token() {
            return header("token");
        }

        public String appKey() {
            String k = header("appKey");
            return k == null || k.isEmpty() ? APP_KEY : k;
        }

        /** The logged-in passenger's id from the token header, 0 if none/invalid. */
        public long passengerId() {
            return Accounts.passengerIdForToken(token());
        }

        public Accounts.Passenger passenger() {
            Accounts.Passenger p = Accounts.byId(passengerId());
            if (p == null) {
                throw new ApiError(401, "login expired");
            }
            return p;
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty() && !"null".equals(v);
        }

        /** First present parameter among the names (alternative names are accepted). */
        public String str(String... names) {
            for (String n : names) {
                if (has(n)) {
                    return params.get(n);
                }
            }
            return null;
        }

        public String str(String name, String def) {
            String v = str(name);
            return v == null ? def : v;
        }

        public long lng(String... names) {
            String v = str(names);
            if (v == null) {
                return 0;
            }
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int integer(String name, int def) {
            String v = str(name);
            if (v == null) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double dbl(String... names) {
            String v = str(names);
            if (v == null) {
                return 0;
            }
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean bool(String name) {
            String v = str(name);
            return v != null && ("true".equalsIgnoreCase(v) || "1".equals(v));
        }

        public String require(String... names) {
            String v = str(names);
            if (v == null) {
                throw new ApiError(0, "missing parameter " + names[0]);
            }
            return v;
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
