/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * answering the two endpoints the app calls, in the envelope {"sta","msg","data"} ("0000" is
 * success). The version check compares the app's version with the latest one the server was
 * started with; the push collection keeps and prints what it received.
 */
package com.ym.ecpark.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final String PATH_VERSION = "/app/v1/common/version";
    public static final String PATH_PUSH = "/app/v1/push/collection/jpush";
    private static final List<String> PUSH_FIELDS = Arrays.asList(
            "userId", "appId", "token", "channel", "deviceId", "deviceModel", "deviceSystem");

    private final String latestVersion;
    private final int updateType;
    private final String content;
    private final int downloadType;
    private final String downloadUrl;
    private final List<Map<String, String>> pushTokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public ApiServer(String latestVersion, int updateType, String content, int downloadType, String downloadUrl) {
        this.latestVersion = latestVersion;
        this.updateType = updateType;
        this.content = content;
        this.downloadType = downloadType;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Starts on a free port of 127.0.0.1 and returns the base URL to hand the app.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The forms the push collection received, oldest first.
     */
    public List<Map<String, String>> getPushTokens() {
        return new ArrayList<>(pushTokens);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        if (PATH_VERSION.equals(path)) {
            answer = checkVersion(form);
        } else if (PATH_PUSH.equals(path)) {
            answer = collectPush(form);
        } else {
            answer = failure("unknown path " + path);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> checkVersion(Map<String, String> form) {
        String appVer = form.get("appVer");
        if (isEmpty(appVer) || isEmpty(form.get("pkgName"))) {
            return failure("appVer and pkgName are required");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isNew", compareVersions(appVer, latestVersion) < 0 ? 1 : 0);
        data.put("updateType", updateType);
        data.put("content", content);
        data.put("downloadType", downloadType);
        data.put("downLoadUrl", downloadUrl);
        return success(data);
    }

    private Map<String, Object> collectPush(Map<String, String> form) {
        for (String field : PUSH_FIELDS) {
            if (isEmpty(form.get(field))) {
                return failure(field + " is required");
            }
        }
        pushTokens.add(form);
        System.out.println("ApiServer push token received: " + form);
        return success(null);
    }

    /**
     * Compares dotted versions part by part as numbers; "1.10" is newer than "1.9".
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parsePart(left[i]) : 0;
            int r = i < right.length ? parsePart(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sta", "0000");
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sta", "1002");
        answer.put("msg", msg);
        return answer;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
