/*
 * Stand-in for the app's servers, which can't be had here: a small local HTTP server (JDK
 * HttpServer) on the address of the page configuration's "server" setting. It answers the
 * requests the app sends from data it ships (stubs/data), doing the filtering and paging for
 * real. It is not the real service.
 */
package com.yl.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalServer {
    public static final int PORT = 18080;
    private static HttpServer server;
    private static final Gson GSON = new Gson();

    /**
     * Starts the server (the port is bound once per JVM) and serves its paths with this copy's
     * handlers: a copy of this class loaded by another class loader (a test sandbox) takes the
     * running server over. The data folder is stubs/data.
     */
    public static synchronized void start() throws IOException {
        handle("/video/list", LocalServer::videoList);
        handle("/video/details", LocalServer::videoDetails);
        handle("/feedback", FeedbackServer::feedback);
    }

    /** Serves a path of the server with this handler (binding the port first if no copy has). */
    public static synchronized void handle(String path, HttpHandler handler) throws IOException {
        synchronized (System.getProperties()) {
            server = (HttpServer) System.getProperties().get(LocalServer.class.getName());
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.start();
                System.getProperties().put(LocalServer.class.getName(), server);
            }
        }
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notThere) {
            // a path served for the first time
        }
        server.createContext(path, handler);
    }

    public static File dataFile(String name) {
        return new File(System.getProperty("stub.data", "stubs/data"), name);
    }

    static List<Map<String, String>> videos() throws IOException {
        String json = new String(Files.readAllBytes(dataFile("videos.json").toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    /** Rows of the given type and main type whose title or intro holds the keyword, one page of them. */
    static void videoList(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String type = form.get("type");
        String keyword = form.get("keyword");
        String mainType = form.get("mainType");
        int pageNum = parse(form.get("pageNum"), 1);
        int pageSize = parse(form.get("pageSize"), 20);
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> v : videos()) {
            if (type != null && !type.isEmpty() && !type.equals(v.get("type"))) continue;
            if (mainType != null && !mainType.isEmpty() && !mainType.equals(v.get("mainType"))) continue;
            if (keyword != null && !keyword.isEmpty()
                    && !v.get("title").contains(keyword) && !v.get("intro").contains(keyword)) continue;
            matches.add(v);
        }
        int from = Math.min((pageNum - 1) * pageSize, matches.size());
        int to = Math.min(from + pageSize, matches.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("rows", matches.subList(from, to));
        reply.put("total", matches.size());
        send(exchange, 200, "application/json", GSON.toJson(reply));
    }

    static void videoDetails(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        for (Map<String, String> v : videos()) {
            if (v.get("id").equals(query.get("id"))) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><h2>" + v.get("title") + "</h2><p>"
                        + v.get("intro") + "</p><p>评分：" + v.get("score") + "</p></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/html; charset=utf-8", "<html><body>not found</body></html>");
    }

    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) return map;
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}
