/*
 * Stand-in for every server the app calls (the portal APIs, the source list host, the CMS-style
 * source API, the link-parse service, media and images), which are not reachable here. It answers from the files in its
 * data directory on a loopback port; tests send the app's requests here with scheme, host and
 * port replaced and path and query kept.
 */
package com.video.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub server. Routes go by path: an exact path first, then the longest matching prefix.
 * The routes of each server are registered by PortalApi, CmsApi, MediaFiles and LinkParseApi; a new one is
 * added with {@link #route} or {@link #routePrefix}.
 */
public class StubServer {

    /** One endpoint. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the routes see it: the query is decoded, one value per name. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] body;
        /** The server's own address, e.g. http://127.0.0.1:8080, for the URLs it hands out. */
        public final String base;

        Request(String method, String path, Map<String, String> query, Headers headers, byte[] body, String base) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.base = base;
        }

        /** The query value, or "" when absent. */
        public String param(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            return query.containsKey(name);
        }

        /** The host the app meant (set by the tests' interceptor), or "" when not sent. */
        public String originalHost() {
            String h = headers.getFirst("X-Original-Host");
            return h == null ? "" : h;
        }
    }

    /** An answer: status code, content type, body and any extra headers. */
    public static class Reply {
        public final int code;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply text(int code, String type, String body) {
            return new Reply(code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final File dataDir;
    private final String base;

    private StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        new PortalApi(this, System.getProperty("stubserver.signKey", "YOUR_SIGN_KEY"),
                System.getProperty("stubserver.decodeKey", "YOUR_DECODE_KEY"));
        new CmsApi(this);
        new MediaFiles(this);
        new LinkParseApi(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void route(String path, Route route) {
        exact.put(path, route);
    }

    public void routePrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /** Parses a JSON object from the data directory. */
    JsonObject readJson(String name) {
        try (Reader r = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data " + new File(dataDir, name).getAbsolutePath(), e);
        }
    }

    private Route find(String path) {
        Route r = exact.get(path);
        String best = null;
        if (r == null) {
            for (String p : prefixes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) r = prefixes.get(best);
        }
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = find(path);
            if (route == null) {
                reply = Reply.text(404, "text/plain", "no route for " + path);
            } else {
                Request req = new Request(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders(), readAll(ex.getRequestBody()), base);
                reply = route.handle(req);
            }
        } catch (Exception e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            reply = Reply.text(500, "text/plain", w.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head || reply.body.length == 0) {
            if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    /** Decodes a raw query; the first value of a name wins, a name without "=" gets "". */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(k, v);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub server at " + server.baseUrl() + " (data: "
                + server.dataDir.getAbsolutePath() + ")");
    }
}
