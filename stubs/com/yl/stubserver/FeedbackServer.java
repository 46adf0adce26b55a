// Stand-in for the app's feedback server (not the real service): a small local HTTP server on the
// JDK's com.sun.net.httpserver, for running on a development machine or inside JVM tests.
package com.yl.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives what UserInfo.toProblem posts and keeps it.
 *
 * POST /feedback, form fields appid, channel, version, deviceTag, content, phone:
 *   200 {"code":0,"msg":"提交成功","data":{"id":n}} and the record is kept (in memory, and one JSON
 *   line appended to the store file when one is given);
 *   400 {"code":1,"msg":"..."} when content or phone is empty.
 * GET /feedback: 200 {"code":0,"total":n,"rows":[records]}.
 * Anything else: 404 {"code":404,"msg":"not found"}.
 *
 * Run: java com.yl.stubserver.FeedbackServer [server-url-or-port] [store-file]; the default
 * address is the app's configured "server" (assets/app_config.json), http://127.0.0.1:18080.
 */
public class FeedbackServer {
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    private final HttpServer server;
    private final File storeFile;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Gson gson = new Gson();

    private FeedbackServer(int port, File storeFile) throws IOException {
        this.storeFile = storeFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts a server on the port of a server address such as "http://127.0.0.1:18080". */
    public static FeedbackServer start(String serverUrl, File storeFile) throws IOException {
        URI uri = URI.create(serverUrl == null || serverUrl.isEmpty() ? DEFAULT_SERVER : serverUrl);
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        return start(port, storeFile);
    }

    public static FeedbackServer start(int port, File storeFile) throws IOException {
        FeedbackServer feedbackServer = new FeedbackServer(port, storeFile);
        feedbackServer.server.start();
        return feedbackServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A copy of the feedback records received so far, oldest first. */
    public List<Map<String, String>> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (!"/feedback".equals(path)) {
            answer(exchange, 404, result(404, "not found"));
            return;
        }
        if ("GET".equalsIgnoreCase(method)) {
            Map<String, Object> body = new LinkedHashMap<>();
            List<Map<String, String>> rows = getReceived();
            body.put("code", 0);
            body.put("total", rows.size());
            body.put("rows", rows);
            answer(exchange, 200, body);
            return;
        }
        if (!"POST".equalsIgnoreCase(method)) {
            answer(exchange, 405, result(405, "method not allowed"));
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        if (isEmpty(form.get("content"))) {
            answer(exchange, 400, result(1, "反馈的内容不能为空"));
            return;
        }
        if (isEmpty(form.get("phone"))) {
            answer(exchange, 400, result(1, "手机号码不能为空"));
            return;
        }
        Map<String, String> record = new LinkedHashMap<>(form);
        int id;
        synchronized (received) {
            id = received.size() + 1;
            record.put("id", String.valueOf(id));
            record.put("time", String.valueOf(System.currentTimeMillis()));
            received.add(record);
        }
        store(record);
        Map<String, Object> body = result(0, "提交成功");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        body.put("data", data);
        answer(exchange, 200, body);
    }

    private void store(Map<String, String> record) {
        if (storeFile == null) return;
        synchronized (this) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(storeFile, true), StandardCharsets.UTF_8)) {
                writer.write(gson.toJson(record));
                writer.write("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    private void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : DEFAULT_SERVER;
        File store = args.length > 1 ? new File(args[1]) : null;
        FeedbackServer feedbackServer = address.matches("\\d+")
                ? start(Integer.parseInt(address), store) : start(address, store);
        System.out.println("feedback server on http://127.0.0.1:" + feedbackServer.getPort() + "/feedback"
                + (store == null ? "" : ", storing to " + store.getAbsolutePath()));
    }
}
