/*
 * Stand-in for the app's backend (http://webapi.payapp.example/), which can't be had here: a small
 * HTTP server on this machine that keeps its state in memory, seeded from standin/users.json, and
 * computes every reply from the request and that state. Each area of the app registers its calls
 * from its own *Api class below.
 */
package payserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    public static final Gson GSON = new Gson();
    private static StandInServer instance;

    /** A user of the seed file: retailer, dealer or master. */
    public static class User {
        public String id, password, pin, role, name, firm, mobile, email, parent, imei = "";
        public BigDecimal balance;
    }

    /** One request, with its parameters (query and form, names in any case) and its caller. */
    public static class Call {
        public final String method, path, body, remoteAddress;
        public final User user;
        private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Call(String method, String path, String query, String body, String remoteAddress, User user) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.remoteAddress = remoteAddress;
            this.user = user;
            parse(body);
            parse(query);
        }

        private void parse(String text) {
            if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("[")) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(name), decode(value));
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }

        /** The parameter's value, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** Thrown by a route to answer with an HTTP error status. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> logins = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private HttpServer http;

    /**
     * Starts the stand-in once for this JVM, on port standin.port (80 by default) of the address
     * that the app's host name maps to on this machine (stubs/hosts).
     */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.seed();
            AuthApi.register(server);
            // recharge
            RechargeApi.register(server);

            // money
            MoneyApi.register(server);

            // dealer
            DealerApi.register(server);

            // master
            MasterApi.register(server);

            // shop
            ShopApi.register(server);

            // travel
            TravelApi.register(server);

            // aeps
            AepsApi.register(server);

            // retailer
            RetailerApi.register(server);

            int port = Integer.parseInt(System.getProperty("standin.port", "80"));
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("webapi.payapp.example"), port), 50);
            server.http.createContext("/", server::handle);
            server.http.start();
            instance = server;
        }
        return instance;
    }

    private void seed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/users.json")) {
            List<User> seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<User>>() { }.getType());
            for (User user : seed) {
                users.put(user.id, user);
            }
        }
    }

    /** A call that needs the bearer token the token call gave. */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** A call that answers without a token. */
    public void openRoute(String path, Route route) {
        route(path, route);
        open.put(path.toLowerCase(), true);
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            throw new Refused(400, "Invalid amount");
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "").toLowerCase();
            Route route = routes.get(path);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            User caller = null;
            if (authorization != null && authorization.toLowerCase().startsWith("bearer ")) {
                caller = user(tokens.get(authorization.substring(7).trim()));
            }
            if (route == null) {
                throw new Refused(404, "No HTTP resource was found that matches the request URI");
            }
            if (caller == null && !open.containsKey(path)) {
                throw new Refused(401, "Authorization has been denied for this request.");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    body.toString(StandardCharsets.UTF_8), exchange.getRemoteAddress().getAddress().getHostAddress(), caller);
            Object answer;
            synchronized (this) {
                answer = route.answer(call);
            }
            if (answer instanceof byte[]) { // a picture
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, ((byte[]) answer).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) answer);
                }
                return;
            }
            reply = answer instanceof String ? (String) answer : GSON.toJson(answer);
        } catch (Refused e) {
            status = e.status;
            reply = GSON.toJson(Collections.singletonMap("Message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = GSON.toJson(Collections.singletonMap("Message", String.valueOf(e)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in by itself until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server listening on port " + System.getProperty("standin.port", "80"));
    }
}
