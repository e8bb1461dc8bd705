/*
 * Stand-in backend calls of the retailer's home: the slider images, the news, the retailer's
 * credit report, the PAN service status, changing the password and the PIN, and complaints with
 * their report. Seeded from standin/retailer-home.json.
 * It also stands in for the app's image hosts over HTTPS (https://www.app-host.example/, hard-coded
 * in Swipe, and the shop's www.paystore.example and www.cart-store.example): where the hosts file
 * maps those names to this machine, it serves a placeholder picture for each slider path and the
 * shop's product pictures, with its own certificate for all three names (standin/app-host.p12),
 * which this JVM is made to trust as a device would trust the real hosts.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import payserver.StandInServer.Refused;
import payserver.StandInServer.User;

class RetailerApi {

    /** Credit given to a retailer by the admin or the dealer, daysAgo days before today. */
    static class Credit {
        String retailer, from, date;
        int daysAgo;
        BigDecimal amount;
    }

    /** A complaint and the admin's reply ("" until there is one). */
    static class Complaint {
        String user, subject, complaint, reply, date;
        int daysAgo;
    }

    static String news;
    static final List<String> slides = new ArrayList<>();
    static final Set<String> panActive = new HashSet<>();
    static final List<Credit> credits = new ArrayList<>();
    static final List<Complaint> complaints = new ArrayList<>();

    static void register(final StandInServer server) throws java.io.IOException {
        seed();
        imageHost(server);

        server.route("api/Data/sliderImages", call -> Collections.singletonMap("ImagePath", slides));

        server.route("api/data/Newsrem", call -> Collections.singletonMap("Message", news));

        // The credit the caller received between the two dates (yyyy-MM-dd), of one kind or ALL.
        server.route("api/data/CreditorReportRetailer", call -> {
            LocalDate from = date(call.param("txt_frm_date"));
            LocalDate to = date(call.param("txt_to_date"));
            String type = call.param("ddl_type");
            BigDecimal admin = BigDecimal.ZERO;
            BigDecimal dealer = BigDecimal.ZERO;
            for (Credit credit : credits) {
                LocalDate day = LocalDate.parse(credit.date);
                if (!credit.retailer.equals(call.user.id) || day.isBefore(from) || day.isAfter(to)
                        || !(type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(credit.from))) {
                    continue;
                }
                if (credit.from.equals("Admin")) {
                    admin = admin.add(credit.amount);
                } else {
                    dealer = dealer.add(credit.amount);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("AdminCreditAmt", admin);
            reply.put("DealerCreditAmt", dealer);
            return reply;
        });

        server.route("api/PAN/PancardStatusCheck", call -> {
            boolean active = panActive.contains(call.user.id);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("Response", active ? "Success" : "Failed");
            reply.put("Message", active ? "Your PANCARD service is active." : "Your Paid Service is Not Active and Your PANCARD Status is Off.");
            return reply;
        });

        // The new password is the one the next sign-in takes.
        server.route("api/Account/ChangePassword", call -> {
            User user = call.user;
            String next = call.param("NewPassword");
            String status;
            if (!user.password.equals(call.param("OldPassword"))) {
                status = "Incorrect password.";
            } else if (next.length() < 6) {
                status = "The New password must be at least 6 characters long.";
            } else if (!next.equals(call.param("ConfirmPassword"))) {
                status = "The new password and confirmation password do not match.";
            } else {
                user.password = next;
                status = "Password Changed Successfully";
            }
            return Collections.singletonMap("Status", status);
        });

        // The new PIN is the one the next transfer takes.
        server.route("api/data/changepin", call -> {
            User user = call.user;
            String next = call.param("NewPIN");
            String message;
            if (!user.pin.equals(call.param("OldPIN"))) {
                message = "Old PIN is incorrect";
            } else if (!next.matches("\\d{4}")) {
                message = "PIN must be 4 digits";
            } else {
                user.pin = next;
                message = "PIN changed successfully";
            }
            return Collections.singletonMap("Message", message);
        });

        server.route("api/data/ComplainRequest", call -> {
            if (call.param("Complaint").trim().isEmpty()) {
                return Collections.singletonMap("Message", "Please write your complaint");
            }
            Complaint complaint = new Complaint();
            complaint.user = call.user.id;
            complaint.subject = call.param("subject");
            complaint.complaint = call.param("Complaint");
            complaint.reply = "";
            complaint.date = LocalDate.now().toString();
            complaints.add(complaint);
            return Collections.singletonMap("Message", "Your complaint is registered, ticket no. " + complaints.size());
        });

        // The caller's complaints filed between the two dates, oldest first, with the replies.
        server.route("api/data/ComplainRequestReport", call -> {
            LocalDate from = date(call.param("txt_frm_date"));
            LocalDate to = date(call.param("txt_to_date"));
            List<Map<String, Object>> report = new ArrayList<>();
            for (Complaint complaint : complaints) {
                LocalDate day = LocalDate.parse(complaint.date);
                if (complaint.user.equals(call.user.id) && !day.isBefore(from) && !day.isAfter(to)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("Subject", complaint.subject);
                    row.put("Complaint", complaint.complaint);
                    row.put("ResponseMsg", complaint.reply);
                    row.put("Date", complaint.date);
                    report.add(row);
                }
            }
            return Collections.singletonMap("Report", report);
        });
    }

    /**
     * The slider pictures, at the paths Swipe makes of ImagePath ("\\" as "//", " " as "%20"); any
     * other path, e.g. a product picture of the shop's hosts (www.paystore.example,
     * www.cart-store.example), is answered as the HTTP stand-in answers it.
     */
    private static void imageHost(StandInServer server) {
        InetAddress address;
        try {
            address = InetAddress.getByName("www.app-host.example");
        } catch (UnknownHostException e) {
            return; // not mapped here: the slides stay blank
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/app-host.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "standin".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address,
                    Integer.parseInt(System.getProperty("standin.https.port", "443"))), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            final byte[] picture = StandInServer.class.getResourceAsStream("/standin/slide.png").readAllBytes();
            https.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "\\\\");
                if (!slides.contains(path)) {
                    server.handle(exchange);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, picture.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(picture);
                }
            });
            https.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("image host stand-in", e);
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw new Refused(400, "Invalid date " + text);
        }
    }

    private static void seed() throws java.io.IOException {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin/retailer-home.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = StandInServer.GSON.fromJson(in, JsonObject.class);
            news = seed.get("news").getAsString();
            for (JsonElement slide : seed.getAsJsonArray("slides")) {
                slides.add(slide.getAsString());
            }
            for (JsonElement id : seed.getAsJsonArray("panActive")) {
                panActive.add(id.getAsString());
            }
            for (JsonElement credit : seed.getAsJsonArray("credits")) {
                Credit given = StandInServer.GSON.fromJson(credit, Credit.class);
                given.date = LocalDate.now().minusDays(given.daysAgo).toString();
                credits.add(given);
            }
            JsonArray seeded = seed.getAsJsonArray("complaints");
            for (JsonElement element : seeded) {
                Complaint complaint = StandInServer.GSON.fromJson(element, Complaint.class);
                complaint.date = LocalDate.now().minusDays(complaint.daysAgo).toString();
                complaints.add(complaint);
            }
        }
    }
}
