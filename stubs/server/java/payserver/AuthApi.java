/*
 * Stand-in backend calls of the app's start: the sign-in token, the login record, the device
 * re-bind and the three balance calls.
 */
package payserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import payserver.StandInServer.Refused;
import payserver.StandInServer.User;

class AuthApi {

    static void register(final StandInServer server) {
        // OAuth2 password grant: the user id and password give a bearer token.
        server.openRoute("token", call -> {
            User user = server.user(call.param("username"));
            if (user == null || !user.password.equals(call.param("password"))) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("error", "invalid_grant");
                error.put("error_description", "The user name or password is incorrect.");
                return error;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            server.tokens.put(token, user.id);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("access_token", token);
            reply.put("token_type", "bearer");
            reply.put("role", user.role);
            reply.put("UserId", user.id);
            reply.put("ckeck", token.substring(0, 16));
            reply.put("AI", token.substring(16));
            return reply;
        });

        // Records the login; the account is bound to the first device it logs in from.
        server.route("api/data/authenticate", call -> {
            User user = call.user;
            Map<String, Object> reply = new LinkedHashMap<>();
            String imei = call.param("ImeiNo");
            if (user.imei.isEmpty()) {
                user.imei = imei;
            }
            if (!user.imei.equals(imei)) {
                reply.put("status", "False");
                reply.put("message", "This device is not registered for your account");
                return reply;
            }
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("Id", String.valueOf(server.logins.size() + 1));
            login.put("RetailerId", user.id);
            login.put("IP", call.param("IPAddress").isEmpty() ? call.remoteAddress : call.param("IPAddress"));
            login.put("CurrentLogin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            login.put("ModelNo", call.param("ModelNo"));
            server.logins.add(login);
            reply.put("status", "True");
            reply.put("message", "Login recorded");
            return reply;
        });

        // Re-binds the account to a new device: the password and the device bound before must match.
        server.openRoute("api/data/cv", call -> {
            User user = server.user(call.param("ud"));
            boolean ok = user != null && user.password.equals(call.param("pd"))
                    && (user.imei.isEmpty() || user.imei.equals(call.param("im")));
            if (ok) {
                user.imei = call.param("nim");
            }
            return java.util.Collections.singletonMap("MSG", ok ? "Update Success" : "Update Failed");
        });

        server.route("api/data/Retailer_remain", call -> balance(call.user, call.param("remid"), "Retailer"));
        server.route("api/data/remaindealer", call -> balance(call.user, call.param("dlmid"), "Dealer"));
        server.route("api/master/RemainAmount", call -> balance(call.user, call.param("ID"), "master"));
    }

    private static Map<String, Object> balance(User caller, String id, String role) {
        if (!caller.id.equals(id) || !caller.role.equalsIgnoreCase(role)) {
            throw new Refused(403, "Not your account");
        }
        return java.util.Collections.singletonMap("RemainBal", caller.balance.toPlainString());
    }
}
