/*
 * Stand-in for the app's feedback service, which can't be had here: the "/feedback" path of the
 * local server (LocalServer, 127.0.0.1:18080, the "server" setting). It keeps what it receives in
 * memory, and appends it as JSON lines to a file when -Dstub.feedback.file names one. It is not
 * the real service.
 */
package com.yl.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /feedback, form fields appid, channel, version, deviceTag, content, phone (what
 * UserInfo.toProblem sends):
 *   200 {"code":0,"msg":"提交成功","data":{"id":n}}, the record kept with "id" and "time" added;
 *   400 {"code":1,"msg":"反馈的内容不能为空" | "手机号码不能为空"} when content or phone is empty.
 * GET /feedback: 200 {"code":0,"total":n,"rows":[records, oldest first]}.
 * Other methods: 405.
 */
public class FeedbackServer {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, String>> RECEIVED = new ArrayList<>();

    /** Starts the local server (once) with the /feedback path. */
    public static void start() throws IOException {
        LocalServer.start();
    }

    /** A copy of the records received so far, oldest first. */
    public static List<Map<String, String>> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public static void clear() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    static void feedback(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("GET".equalsIgnoreCase(method)) {
            List<Map<String, String>> rows = received();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("total", rows.size());
            reply.put("rows", rows);
            LocalServer.send(exchange, 200, "application/json", GSON.toJson(reply));
            return;
        }
        if (!"POST".equalsIgnoreCase(method)) {
            LocalServer.send(exchange, 405, "application/json", GSON.toJson(result(405, "method not allowed")));
            return;
        }
        Map<String, String> form = LocalServer.form(exchange);
        if (isEmpty(form.get("content"))) {
            LocalServer.send(exchange, 400, "application/json", GSON.toJson(result(1, "反馈的内容不能为空")));
            return;
        }
        if (isEmpty(form.get("phone"))) {
            LocalServer.send(exchange, 400, "application/json", GSON.toJson(result(1, "手机号码不能为空")));
            return;
        }
        Map<String, String> record = new LinkedHashMap<>();
        for (String key : new String[]{"appid", "channel", "version", "deviceTag", "content", "phone"}) {
            record.put(key, form.get(key) == null ? "" : form.get(key));
        }
        int id;
        synchronized (RECEIVED) {
            id = RECEIVED.size() + 1;
            record.put("id", String.valueOf(id));
            record.put("time", String.valueOf(System.currentTimeMillis()));
            RECEIVED.add(record);
        }
        store(record);
        Map<String, Object> reply = result(0, "提交成功");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        reply.put("data", data);
        LocalServer.send(exchange, 200, "application/json", GSON.toJson(reply));
    }

    private static void store(Map<String, String> record) {
        String path = System.getProperty("stub.feedback.file", "");
        if (path.isEmpty()) return;
        synchronized (FeedbackServer.class) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(path), true), StandardCharsets.UTF_8)) {
                writer.write(GSON.toJson(record));
                writer.write("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
