/*
 * Stand-in for the SDK's server, which cannot be had: a small HTTPS server on this machine
 * (127.0.0.1, a free port) that answers the requests ServerApi sends, from what each request
 * carries. Each module registers its handlers by request code; a request path is
 * "/zeus/<code>" (see the settings), except the aliases below. start() points the SDK at it
 * through the system property "zeus.server.host" and makes this JVM trust its key.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    public static final String HOST_PROPERTY = "zeus.server.host";
    private static final char[] PASS = "stubpass".toCharArray();

    /** Answers one request with the response body (JSON); null answers 404. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, path, code, body;
        public final Map<String, String> query, headers;

        Request(String method, String path, String code, String body, Map<String, String> query, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.code = code;
            this.body = body;
            this.query = query;
            this.headers = headers;
        }

        /** The body as a JSON object, or an empty one. */
        public JSONObject json() {
            JSONObject object = body == null || body.isEmpty() ? null : JSON.parseObject(body);
            return object == null ? new JSONObject() : object;
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> ALIASES = new HashMap<>();
    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<Request>());
    private static HttpsServer server;
    private static String host;

    static {
        ALIASES.put("/yunsdk/client/user/login", "user_login");
    }

    private StubServer() {
    }

    public static void register(String code, Handler handler) {
        HANDLERS.put(code, handler);
    }

    /** Starts the server once; returns "127.0.0.1:port". */
    public static synchronized String start() {
        if (host != null) {
            return host;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
                keyStore.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASS);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            host = "127.0.0.1:" + server.getAddress().getPort();
            System.setProperty(HOST_PROPERTY, host);
            System.setProperty("wechat.api.host", host);
            StubHandlers.registerAll();
            return host;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Serves these bytes at https://<host>/files/<name> (with Range requests); returns that URL. */
    public static String serveFile(String name, byte[] content) {
        FILES.put(name, content);
        return "https://" + start() + "/files/" + name;
    }

    /** The requests received so far with this code, oldest first. */
    public static List<Request> received(String code) {
        List<Request> list = new ArrayList<>();
        synchronized (RECEIVED) {
            for (Request request : RECEIVED) {
                if (request.code.equals(code)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** Envelope "S": {"success":..,"message":..,"data":..}. */
    public static String successEnvelope(boolean success, String message, Object data) {
        JSONObject object = new JSONObject(true);
        object.put("success", success);
        object.put("message", message);
        object.put("data", data);
        return object.toJSONString();
    }

    /** Envelope "C": {"code":..,"msg":..,"data":..}; code 1 is success. */
    public static String codeEnvelope(int code, String msg, Object data) {
        JSONObject object = new JSONObject(true);
        object.put("code", code);
        object.put("msg", msg);
        object.put("data", data);
        return object.toJSONString();
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, FILES.get(path.substring("/files/".length())));
                return;
            }
            String code = ALIASES.containsKey(path) ? ALIASES.get(path) : path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            InputStream in = exchange.getRequestBody();
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            Request request = new Request(exchange.getRequestMethod(), path, code,
                    new String(body.toByteArray(), StandardCharsets.UTF_8), query, headers);
            RECEIVED.add(request);
            Handler handler = HANDLERS.get(code);
            String answer = handler == null ? null : handler.handle(request);
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private static void serveFile(HttpExchange exchange, byte[] content) throws Exception {
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int from = 0;
        int to = content.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("ETag", "\"" + content.length + "\"");
        exchange.sendResponseHeaders(range != null ? 206 : 200, to + 1 - from);
        try (OutputStream os = exchange.getResponseBody()) {
            // 64 KB at a time, as a network would bring it, so a download can be paused midway.
            for (int at = from; at <= to; at += 65536) {
                os.write(content, at, Math.min(65536, to + 1 - at));
                os.flush();
                Thread.sleep(10);
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
