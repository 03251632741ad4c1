/*
 * Stand-in for the app's API server (the maker's server, which cannot be had here). It serves the
 * ad config from a settings file, issues and keeps tourist tokens, and keeps the launch, activation
 * and ad-event reports it receives, which GET /api/reports lists.
 * Run: java -cp target/classes apiserver.ApiServer [port] [settings file]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiServer {
    private final HttpServer server;
    private final Path settings;
    /** Device number to the tourist token issued for it. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Token to the tourist's user id. */
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    /** Each report as {"path": ..., "device_no": ..., "token": ..., "body": {...}}. */
    private final List<String> reports = new CopyOnWriteArrayList<>();

    private ApiServer(int port, Path settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static ApiServer start(int port, Path settings) throws IOException {
        return new ApiServer(port, settings);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path settings = Paths.get(args.length > 1 ? args[1] : "stubs/apiserver/ad-config.json");
        ApiServer server = start(port, settings);
        System.out.println("API server stand-in on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> getReports() {
        return reports;
    }

    public Map<String, String> getTokens() {
        return tokens;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String deviceNo = header(exchange, "Device-No");
        switch (path) {
            case "/api/ad/config":
                reply(exchange, 200, ok(new String(Files.readAllBytes(settings), StandardCharsets.UTF_8)));
                break;
            case "/api/user/tourist": {
                String token = tokens.computeIfAbsent(deviceNo, device -> UUID.randomUUID().toString());
                String userId = String.valueOf(userIds.computeIfAbsent(token, t -> 1000 + userIds.size()));
                reply(exchange, 200, ok("{\"token\":\"" + token + "\",\"user_id\":\"" + userId + "\",\"uuid\":\""
                        + UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)) + "\",\"nickname\":\"游客" + userId + "\"}"));
                break;
            }
            case "/api/report/launch":
            case "/api/report/ad":
            case "/api/report/active":
                reports.add("{\"path\":\"" + path + "\",\"device_no\":\"" + deviceNo + "\",\"token\":\""
                        + header(exchange, "Token") + "\",\"body\":" + (body.isEmpty() ? "{}" : body) + "}");
                reply(exchange, 200, ok("{}"));
                break;
            case "/api/reports":
                reply(exchange, 200, ok("[" + String.join(",", reports) + "]"));
                break;
            default:
                reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
