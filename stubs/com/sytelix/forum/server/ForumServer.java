/*
 * Stand-in for the forum's server, which can't be had here: it answers the requests that ForumApi
 * sends and the thread pages that the app opens, keeping its state in memory. Started on its own by
 * `java stubs/com/sytelix/forum/server/ForumServer.java [port]`, and by the tests in-process.
 */
package com.sytelix.forum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumServer {

    public static final int DEFAULT_PORT = 8866;

    private final HttpServer server;

    private final Set<String> collects = new HashSet<>();

    private final Set<String> deleted = new HashSet<>();

    /** Each report as its form fields. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public ForumServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String tid = form.get("tid");
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/collect":
                if (deleted.contains(tid)) {
                    answer = reply(1, "thread " + tid + " is deleted");
                } else if ("1".equals(form.get("collect"))) {
                    collects.add(form.get("uid") + "/" + tid);
                    answer = reply(0, "thread " + tid + " collected");
                } else {
                    collects.remove(form.get("uid") + "/" + tid);
                    answer = reply(0, "thread " + tid + " uncollected");
                }
                break;
            case "/delete":
                answer = deleted.add(tid) ? reply(0, "thread " + tid + " deleted")
                        : reply(1, "thread " + tid + " is already deleted");
                break;
            case "/report":
                if (form.getOrDefault("reason", "").isEmpty()) {
                    answer = reply(1, "a report needs a reason");
                } else {
                    reports.add(form);
                    answer = reply(0, "report " + reports.size() + " received");
                }
                break;
            case "/thread":
                answer = "<html><body><h1>Thread " + tid + "</h1>"
                        + (deleted.contains(tid) ? "<p>deleted</p>" : "") + "</body></html>";
                break;
            case "/admin/thread":
                answer = "<html><body><h1>Manage thread " + tid + " of user " + form.get("uid") + "</h1><p>"
                        + (deleted.contains(tid) ? "deleted" : "open") + "</p></body></html>";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String reply(int ret, String text) {
        return "{\"ret\":" + ret + ",\"text\":\"" + text + "\"}";
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ForumServer(port);
        System.out.println("forum server on http://localhost:" + port + "/");
    }
}
