/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP JSON server on the
 * JDK's HttpServer and Gson, with its state in memory. The app reaches it through the JVM proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so it sees absolute URIs and routes
 * on the last two path segments ("member/longin"), whatever the host and prefix.
 * Every reply is HTTP 200 with {"status":0,"msg":"...","data":...}; a refusal has status 1.
 * Run: java com.qualetec.server.BackendServer [port]   (0 = any free port)
 */
package com.qualetec.server;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A route answers with the reply's data, or throws Refusal for a refusal. */
    public interface Route {
        Object handle(Params params) throws Refusal;
    }

    /** A refusal: the reply carries status 1, this message and, where the app reads it, data. */
    public static class Refusal extends Exception {
        final Object data;

        public Refusal(String msg) {
            this(msg, null);
        }

        public Refusal(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    /** A reply whose list the app reads from "datalist" instead of "data". */
    public static class DataList {
        final Object list;

        public DataList(Object list) {
            this.list = list;
        }
    }

    /** A success reply with its own message instead of "成功". */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        store = new Store(Data.load());
        new MemberRoutes(store).register(routes);
        new VerificationRoutes(store).register(routes);
        new AccountRoutes(store).register(routes);
        new JellyRoutes(store).register(routes);
        new CourseRoutes(store).register(routes);
        new ConsultRoutes(store).register(routes);
        new NewsRoutes(store).register(routes);
        new DiaryRoutes(store).register(routes);
        new AppointmentRoutes(store).register(routes);
        new EditionRoutes(store).register(routes);
        new PayRoutes(store).register(routes);
        new ProfileRoutes(store).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host != null && host.endsWith(".aliyuncs.com")) {
            serveObject(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().endsWith(".apk")) {
            serveApk(exchange);
            return;
        }
        String[] segments = exchange.getRequestURI().getPath().split("/+");
        String key = segments.length >= 2 ? segments[segments.length - 2] + "/" + segments[segments.length - 1] : "";
        Map<String, Object> reply = new LinkedHashMap<>();
        int code = 200;
        Route route = routes.get(key);
        if (route == null) {
            code = 404;
            reply.put("status", 404);
            reply.put("msg", "没有这个接口：" + key);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(new Params(readParams(exchange)));
                }
                reply.put("status", 0);
                reply.put("msg", data instanceof Reply ? ((Reply) data).msg : "成功");
                Object body = data instanceof Reply ? ((Reply) data).data : data;
                reply.put(body instanceof DataList ? "datalist" : "data", body instanceof DataList ? ((DataList) body).list : body);
            } catch (Refusal refusal) {
                reply.put("status", 1);
                reply.put("msg", refusal.getMessage());
                reply.put("data", refusal.data);
            }
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The object storage the app uploads photos to (its SDK's PUT), kept in memory and served back
     * by the same URL.
     */
    private void serveObject(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().getScheme() + "://" + exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int code = 200;
        // Any request that is not a PUT is answered like a GET, and no request's signature is
        // checked. Aliyun OSS differs on both: it deletes the object on a DELETE, and it refuses a
        // request with a bad signature with 403.
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] object = readAll(exchange.getRequestBody());
            synchronized (store) {
                store.objects.put(url, object);
            }
            // The ETag here is the hex of Arrays.hashCode over the bytes. Aliyun OSS gives a
            // simple PUT upload the MD5 of the object's content as its ETag, so the two values
            // differ for the same bytes.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(object)) + "\"");
        } else {
            synchronized (store) {
                body = store.objects.get(url);
            }
            // A missing object gets a 404 with an empty body here. Aliyun OSS sends an XML error
            // document with the code NoSuchKey along with its 404.
            if (body == null) {
                body = new byte[0];
                code = 404;
            }
        }
        exchange.getResponseHeaders().set("x-oss-request-id", store.newId());
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's update package (edition/getEdition's apkUrl), a file under stubs/server/apk. */
    private void serveApk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        java.io.File file = new java.io.File("stubs/server/apk", path.substring(path.lastIndexOf('/') + 1));
        byte[] body = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then form parameters of the body. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.getPort());
    }
}
