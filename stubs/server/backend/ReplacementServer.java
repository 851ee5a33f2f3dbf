/*
 * Replacement server (test scope): stands in for the app's backend, which is not here. One HTTP
 * server on 127.0.0.1 answers every placeholder host (api.example, news-api.example, ...): the app's
 * HTTP layers send each request here with its path and query kept (config.AppConfig.SERVER_ADDRESS).
 * Each area of the app registers its routes in an own class (HostRoutes, ...), listed in start().
 * Replies are {code, message, data}.
 */
package backend;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReplacementServer {

    /** One request as a route sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final Map<String, List<String>> headers;
        /** The body byte for byte, as sent (a binary upload such as a recording). */
        public byte[] bytes = new byte[0];

        Request(String method, String path, Map<String, String> query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            Map<String, String> f = parseQuery(body);
            if (body != null && body.trim().startsWith("{")) {
                try {
                    Map<?, ?> json = GSON.fromJson(body, Map.class);
                    for (Map.Entry<?, ?> e : json.entrySet()) {
                        Object v = e.getValue();
                        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) v = ((Double) v).longValue();
                        f.put(String.valueOf(e.getKey()), v == null ? null : String.valueOf(v));
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: kept as a form
                }
            }
            this.form = f;
        }

        /** A parameter from the query or the body. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The caller's access token, from the Authorization header or a token parameter. */
        public String token() {
            String auth = header("Authorization");
            if (auth != null) return auth.replaceFirst("(?i)^bearer\\s+", "");
            String t = param("access_token");
            return t != null ? t : param("token");
        }
    }

    /** A route: answers with the reply's data, or throws {@link Failure} for an error code. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A reply sent as it is, not wrapped in {code, message, data} (a server with its own form). */
    public static final class Plain {
        final Map<String, Object> body;

        public Plain(Map<String, Object> body) {
            this.body = body;
        }
    }

    /** An error reply {code, message}, with the error's details {title, vdown_id, count...} when given. */
    public static final class Failure extends Exception {
        public final int code;
        public final Object details;

        public Failure(int code, String message) {
            this(code, message, null);
        }

        public Failure(int code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static ReplacementServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, String> raw = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();
    /** Every request served, "METHOD path", for tests to read. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastServed;

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            busy.incrementAndGet();
            try {
                serve(ex);
            } finally {
                lastServed = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
        http.start();
    }

    /** Starts the server once (later calls give the running one) and points the app at it. */
    public static synchronized ReplacementServer start() throws IOException {
        if (running == null) {
            running = new ReplacementServer();
            HostRoutes.register(running);
            ScreensRoutes.register(running);
            AdsRoutes.register(running);
            ContentRoutes.register(running);
            VoiceRoutes.register(running);
        }
        config.AppConfig.SERVER_ADDRESS = running.address();
        return running;
    }

    /** True when no request is being served and none has ended in the last {@code ms} milliseconds. */
    public boolean quietFor(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastServed >= ms;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a route for "METHOD /path" (METHOD may be "*"). */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Serves a fixed text body (e.g. a web page) on a path. */
    public void page(String path, String body) {
        raw.put(path, body);
    }

    /** Serves a fixed binary body (e.g. an image) of the given content type on a path. */
    public void file(String path, String type, byte[] body) {
        files.put(path, body);
        fileTypes.put(path, type);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] bytes = read(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        log.add(method + " " + path);
        Request req = new Request(method, path, query, body, ex.getRequestHeaders());
        req.bytes = bytes;
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        String text;
        String type = "application/json; charset=utf-8";
        if (files.containsKey(path)) {
            ex.getResponseHeaders().set("Content-Type", fileTypes.get(path));
            ex.sendResponseHeaders(200, files.get(path).length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(files.get(path));
            }
            return;
        }
        if (raw.containsKey(path)) {
            text = raw.get(path);
            type = "text/html; charset=utf-8";
        } else {
            Route route = routes.get(method + " " + path);
            if (route == null) route = routes.get("* " + path);
            if (route == null) {
                status = 404;
                reply.put("code", 404);
                reply.put("message", "no route " + method + " " + path);
                reply.put("data", null);
            } else {
                try {
                    Object data = route.answer(req);
                    if (data instanceof Plain) {
                        reply.putAll(((Plain) data).body);
                    } else {
                        reply.put("code", 0);
                        reply.put("message", "ok");
                        reply.put("data", data);
                    }
                } catch (Failure f) {
                    reply.put("code", f.code);
                    reply.put("message", f.getMessage());
                    reply.put("data", null);
                    if (f.details != null) reply.put("details", f.details);
                } catch (Exception e) {
                    status = 500;
                    reply.put("code", 500);
                    reply.put("message", String.valueOf(e));
                    reply.put("data", null);
                }
            }
            text = GSON.toJson(reply);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty() || q.trim().startsWith("{")) return m;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
