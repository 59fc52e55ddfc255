// Stand-in (stub) for the app's content server: a small local HTTP server (JDK httpserver + org.json)
// that answers /api/<name> from registered handlers or dataDir/<name>.json, and /img/<file> from dataDir/img.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StubServer {
    public interface Handler {
        String handle(Request req, StubServer server) throws Exception;
    }

    /** Thrown by a handler to answer with another status. */
    public static class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int status;
        public final String jsonBody;

        public HttpError(int status, String jsonBody) {
            super("HTTP " + status);
            this.status = status;
            this.jsonBody = jsonBody;
        }
    }

    public static class Request {
        public String name, method;
        public Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String k) {
            String v = form.get(k);
            return v != null ? v : query.get(k);
        }
    }

    private static final String NOT_FOUND = "{\"ErrorCode\":\"404\",\"ErrorText\":\"not found\"}";
    private static final String JSON = "application/json; charset=utf-8";

    private final File dataDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Object> data = new HashMap<>();
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        registerHandlers();
    }

    private void registerHandlers() {
        // feature handlers are registered here
        CommentHandlers.register(this);
        MyFavorCommentHandlers.register(this);
        SpecialHandlers.register(this);
        UserCenterHandlers.register(this);
        PhotoHandlers.register(this);
    }

    /** The member id that the request's access_token ("tk-<member id>") names, or null. */
    public static String member(Request req) {
        String token = req.param("access_token");
        return token != null && token.startsWith("tk-") ? token.substring(3) : null;
    }

    public StubServer handle(String name, Handler h) {
        handlers.put(name, h);
        return this;
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + getPort(); }

    public void stop() { if (server != null) server.stop(0); }

    /** The loaded JSONArray/JSONObject of dataDir/name.json (kept in memory), or null. */
    public synchronized Object data(String name) {
        if (data.containsKey(name)) return data.get(name);
        Object value = null;
        File f = new File(dataDir, name + ".json");
        if (!name.contains("/") && !name.contains("..") && f.isFile()) {
            try {
                value = new JSONTokener(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).nextValue();
            } catch (Exception e) {
                throw new RuntimeException("bad data file " + f, e);
            }
        }
        data.put(name, value);
        return value;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
            } else if (path.startsWith("/api/") && path.length() > 5) {
                Request req = new Request();
                req.name = path.substring(5);
                req.method = ex.getRequestMethod();
                parseParams(ex.getRequestURI().getRawQuery(), req.query);
                try (InputStream in = ex.getRequestBody()) {
                    req.body = in.readAllBytes();
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) { // form is the default
                    parseParams(new String(req.body, StandardCharsets.UTF_8), req.form);
                }
                try {
                    // image links in the data name the server as {api_host}
                    send(ex, 200, JSON, utf8(answer(req).replace("{api_host}", url())));
                } catch (HttpError e) {
                    send(ex, e.status, JSON, utf8(e.jsonBody));
                }
            } else {
                send(ex, 404, JSON, utf8(NOT_FOUND));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, utf8("{\"ErrorCode\":\"500\",\"ErrorText\":" + JSONObject.quote(String.valueOf(e)) + "}"));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String file) throws IOException {
        byte[] uploaded = uploads.get(file);
        if (uploaded != null) {
            send(ex, 200, "image/png", uploaded);
            return;
        }
        File f = new File(new File(dataDir, "img"), file);
        if (file.contains("..") || file.contains("/") || !f.isFile()) {
            send(ex, 404, "text/plain", utf8("not found"));
            return;
        }
        String lower = file.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private String answer(Request req) throws Exception {
        Handler h = handlers.get(req.name);
        if (h != null) return h.handle(req, this);
        synchronized (this) {
            Object d = data(req.name);
            if (d instanceof JSONArray) return filterAndPage((JSONArray) d, req.query).toString();
            if (d instanceof JSONObject) {
                JSONObject obj = (JSONObject) d;
                String keyParam = obj.optString("_key", null);
                if (keyParam == null) return obj.toString();
                String key = req.query.get(keyParam);
                if (key == null || !obj.has(key)) throw new HttpError(404, NOT_FOUND);
                return String.valueOf(obj.get(key));
            }
        }
        throw new HttpError(404, NOT_FOUND);
    }

    private static JSONArray filterAndPage(JSONArray items, Map<String, String> query) {
        int offset = parseInt(query.get("offset"), 0);
        int count = parseInt(query.get("count"), Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        int matched = 0;
        for (int i = 0; i < items.length() && out.length() < count; i++) {
            Object item = items.opt(i);
            if (item instanceof JSONObject && !matches((JSONObject) item, query)) continue;
            if (matched++ >= offset) out.put(item);
        }
        return out;
    }

    private static boolean matches(JSONObject item, Map<String, String> query) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (item.has(e.getKey()) && !String.valueOf(item.opt(e.getKey())).equals(e.getValue())) return false;
        }
        return true;
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer s = new StubServer(dir).start(port);
        System.out.println(s.url());
    }

    /** Images the app uploaded, served as /img/<name> while the server runs. */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
}
