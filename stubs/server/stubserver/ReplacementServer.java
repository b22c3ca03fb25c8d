package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement backend of the app: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver), started in-process by tests and by the start command. It keeps real
 * state (accounts, sessions) and serves content from the data set in stubs/server/data.
 *
 * Reply format (the app's reader is app.api.ServerCallback):
 * <pre>
 * Request:  POST /api/&lt;endpoint path&gt;, body {"data": s}, where s is the JSON object of the
 *           parameters as LaunchActivity.send left it (the native stand-in hands text back
 *           unchanged, so s is plain JSON). Besides the endpoint's own parameters s holds
 *           key (session key; absent before login), nonce (login nonce), device, version, lang,
 *           market and time. Headers: user-agent, x-device, x-time, x-version.
 * Reply:    HTTP 200, body {"data": r}, where r (plain JSON, read through LaunchActivity.receive) is
 *             {"ok": true, ...the endpoint's fields}
 *           or {"ok": false, "message": "text for the user", "code": n}
 *           with code 401 = unknown session key (the app logs out), 2 = wrong captcha (sms),
 *           3 = expired code (code), 4 = past the device limit (connect; with "limit" and
 *           "sessions", the account's devices), 0 = any other refusal.
 * An unknown endpoint answers HTTP 404 and a broken request HTTP 400, which the app takes as a
 * failure without a message.
 * GET routes (images, documents, files) answer the raw bytes, under the base URL and under cdn/ (the
 * media address that connect hands out); image/... is the data set's image
 * folder (data/image/...), api/document/&lt;faq|privacy|permission&gt; an HTML page, files/&lt;name&gt;
 * the file that "download" names (a zip of a lesson or vocabulary folder, an mp3, the dictionary).
 * POST upload/&lt;path&gt; stores the body (ticket images), GET upload/&lt;path&gt; answers it.
 * GET translate_a/single answers the translator (TranslateRoutes).
 * </pre>
 * Routes live in one class per area (StartRoutes, LessonRoutes ...), each registering its paths in
 * {@link Routes}; {@link #start()} registers them all.
 */
public final class ReplacementServer {
    public static final int DEFAULT_PORT = 8717;

    private static HttpServer server;
    private static ExecutorService executor;
    private static State state;
    private static Routes routes;

    private ReplacementServer() {
    }

    /** Starts the server on the default port (the app's default address), or returns its URL. */
    public static String start() throws IOException {
        return start(DEFAULT_PORT);
    }

    /** Starts the server on port (0 picks a free one) with fresh state; returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl();
        state = new State(dataDir());
        routes = new Routes();
        routes.get("image/", FileRoutes.images());
        StartRoutes.register(routes);
        AccountRoutes.register(routes);
        LessonRoutes.register(routes);
        QuizRoutes.register(routes);
        MediaRoutes.register(routes);
        FileRoutes.register(routes);
        TranslateRoutes.register(routes);
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        created.createContext("/", ReplacementServer::handle);
        executor = Executors.newCachedThreadPool();
        created.setExecutor(executor);
        created.start();
        server = created;
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the value for the app's server setting. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The address the app loads its media from (connect's "cdn"): baseUrl() + "cdn/". */
    public static String cdnUrl() {
        return baseUrl() + "cdn/";
    }

    /** The server's state, for tests that set up accounts or read what the app changed. */
    public static State state() {
        return state;
    }

    /** stubs/server/data, or the folder that the system property "garvalia.server.data" names. */
    static Path dataDir() {
        return Paths.get(System.getProperty("garvalia.server.data", "stubs/server/data"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // The GET routes answer under the CDN address too (cdnUrl), where a path that the app
            // joins with a second slash (base + "/image/quiz/...") does not start with "//", which
            // the JDK server refuses before any handler runs.
            if (path.startsWith("/cdn/")) path = path.substring("/cdn".length()).replaceAll("/{2,}", "/");
            if (exchange.getRequestMethod().equals("POST") && path.startsWith("/api/")) {
                handleApi(exchange, path.substring("/api/".length()));
                return;
            }
            // Uploads (the storage stand-in posts ticket images to upload/chats/<name>.jpg).
            if (exchange.getRequestMethod().equals("POST") && path.startsWith("/upload/") && !path.contains("..")) {
                byte[] bytes = readAll(exchange.getRequestBody());
                synchronized (state) {
                    state.uploads.put(path.substring(1), bytes);
                }
                send(exchange, 200, "text/plain", "stored".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Routes.GetRoute get = routes.findGet(path.substring(1));
            if (get == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Routes.Content content = get.handle(state, path.substring(1), query(exchange.getRequestURI().getRawQuery()));
            if (content == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(exchange, 200, content.type, content.bytes);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void handleApi(HttpExchange exchange, String endpoint) throws IOException {
        Route route = routes.findPost(endpoint);
        if (route == null) {
            send(exchange, 404, "text/plain", ("unknown endpoint " + endpoint).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            call = new Call(state, new JSONObject(new JSONObject(body).getString("data")), exchange.getRequestHeaders());
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", "broken request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject reply;
        try {
            synchronized (state) {
                reply = route.handle(call);
            }
            if (reply == null) reply = new JSONObject();
            reply.put("ok", true);
        } catch (Refusal refusal) {
            reply = refusal.toReply();
        } catch (JSONException e) {
            reply = new Refusal(0, "bad parameter: " + e.getMessage()).toReply();
        }
        JSONObject wrapped = new JSONObject();
        try {
            wrapped.put("data", reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", wrapped.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(java.net.URLDecoder.decode(key, StandardCharsets.UTF_8), java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
