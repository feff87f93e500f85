// Stand-in for the app's backend, keeping its data in memory; the printed auth code stands in for
// the SMS. Run: java stubs/server/BackendServer.java [port]   (8088 by default, as server_url)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class BackendServer {
    /** In fen. */
    static final int DEPOSIT = 19900;
    static final boolean NEED_NAME_AUTH = true;
    static final int[] RECHARGE_OPTIONS = {1000, 2000, 5000, 10000};

    static final SecureRandom random = new SecureRandom();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, User> sessions = new HashMap<>();

    static class User {
        final String phone;
        final int id = users.size() + 1;
        boolean nameAuth;
        int paidDeposit;

        User(String phone) {
            this.phone = phone;
        }

        String json() {
            return "{\"phone\":" + quote(phone) + ",\"nameAuth\":" + nameAuth + "}";
        }

        String deposit() {
            return "{\"depositMoney\":" + DEPOSIT + ",\"useDeposit\":" + paidDeposit
                    + ",\"accountId\":\"account-" + id + "\",\"needNameAuth\":" + NEED_NAME_AUTH + "}";
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("listening on " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String body = path.equals("/agreement") || path.equals("/privacy") ? "<h1>" + path.substring(1) + "</h1>" : json(path, query);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String json(String path, Map<String, String> query) {
        try {
            return "{\"code\":0,\"data\":" + answer(path, query) + "}";
        } catch (IllegalArgumentException e) {
            return "{\"code\":1,\"message\":" + quote(e.getMessage()) + "}";
        }
    }

    static synchronized String answer(String path, Map<String, String> query) {
        switch (path) {
            case "/sendAuthCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(query.get("phone"), code);
                System.out.println("SMS to " + query.get("phone") + ": " + code);
                return "null";
            }
            case "/login": {
                String phone = query.get("phone");
                String code = codes.get(phone);
                if (code == null || !code.equals(query.get("code"))) {
                    throw new IllegalArgumentException("Wrong auth code");
                }
                codes.remove(phone);
                User user = users.computeIfAbsent(phone, User::new);
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                return "{\"token\":\"" + token + "\",\"user\":" + user.json() + ",\"deposit\":" + user.deposit() + "}";
            }
            case "/nameAuth": {
                User user = user(query);
                if (query.getOrDefault("name", "").isEmpty() || query.getOrDefault("idNo", "").isEmpty()) {
                    throw new IllegalArgumentException("Name and ID number are needed");
                }
                user.nameAuth = true;
                return user.json();
            }
            case "/rechargeConfigs":
                return Arrays.stream(RECHARGE_OPTIONS).mapToObj(money -> "{\"money\":" + money + "}")
                        .collect(Collectors.joining(",", "[", "]"));
            case "/deposit":
                return user(query).deposit();
            default:
                throw new IllegalArgumentException("No such request: " + path);
        }
    }

    static User user(Map<String, String> query) {
        User user = sessions.get(query.get("token"));
        if (user == null) {
            throw new IllegalArgumentException("Please log in first");
        }
        return user;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
