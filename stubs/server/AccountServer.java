// Stand-in for the game's account server (README), in memory; port and client from the sample settings.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AccountServer {

    private final HttpServer http;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, String> passwords = new HashMap<>(); // 账号 -> 密码
    private final Map<String, String> tokens = new HashMap<>(); // access_token -> 账号
    private final Map<String, String> auth2Users = new HashMap<>(); // auth_type:open_id -> 账号

    public AccountServer(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (FileReader reader = new FileReader("src/main/assets/qhgamesdk.properties", UTF_8)) {
            config.load(reader);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(config.getProperty("server_url")).getPort();
        new AccountServer(port, config.getProperty("client_id"), config.getProperty("client_secret"));
    }

    public void stop() {
        http.stop(0);
    }

    // 新账号，账号已存在或为空时拒绝
    public synchronized boolean register(String user, String password) {
        if (user.isEmpty() || password.isEmpty() || passwords.containsKey(user)) {
            return false;
        }
        passwords.put(user, password);
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] bytes = answer(exchange.getRequestURI().getPath(), form, authorization).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, Map<String, String> form, String authorization) {
        final String user = form.getOrDefault("user", "");
        final String password = form.getOrDefault("password", "");
        switch (path) {
            case "/api/oauth/token":
                if (!"password".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
                        || !clientSecret.equals(form.get("client_secret"))) {
                    return json(401, "客户端无效", null);
                }
                String name = form.getOrDefault("username", "");
                if (password.isEmpty() || !password.equals(passwords.get(name))) {
                    return json(1, "账号或密码错误", null);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, name);
                return json(0, "ok", "\"access_token\":" + quote(token) + ",\"token_type\":\"Bearer\",\"expires_in\":86400");
            case "/api/user/register":
                if (!register(user, password)) {
                    return json(1, "账号已存在或为空", null);
                }
                return json(0, "ok", "\"user\":" + quote(user));
            case "/api/user/auth2":
                String key = form.getOrDefault("auth_type", "") + ":" + form.getOrDefault("open_id", "");
                if (key.startsWith(":") || key.endsWith(":") || form.getOrDefault("access_token", "").isEmpty()) {
                    return json(1, "第三方账号信息不全", null);
                }
                if (!auth2Users.containsKey(key)) { // 首次使用，创建绑定的账号
                    String random = UUID.randomUUID().toString().replace("-", "");
                    String created = form.get("auth_type") + random.substring(0, 10);
                    register(created, random.substring(10, 22));
                    auth2Users.put(key, created);
                }
                String bound = auth2Users.get(key);
                return json(0, "ok", "\"user\":" + quote(bound) + ",\"password\":" + quote(passwords.get(bound)));
            case "/api/user/anonymity_up":
                final String owner = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
                if (owner == null) {
                    return json(401, "未登录", null);
                }
                if (user.isEmpty() || password.isEmpty() || !user.equals(owner) && passwords.containsKey(user)) {
                    return json(1, "账号已存在或为空", null);
                }
                passwords.remove(owner);
                passwords.put(user, password);
                tokens.replaceAll((t, u) -> u.equals(owner) ? user : u);
                return json(0, "ok", "\"user\":" + quote(user));
            default:
                return json(404, "接口不存在", null);
        }
    }

    private static String json(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":{" + data + "}") + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
