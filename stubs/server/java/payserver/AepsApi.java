/*
 * Stand-in backend calls of AePS, mPOS and the profile screen: AePS status per user, the bank
 * list, balance enquiry and cash withdrawal on the Aadhaar-linked accounts of
 * standin/aeps-accounts.json, the retailer's AePS takings and their settlement into the wallet,
 * the mPOS enrolment, machine info and report, the profile by role, states and districts, the
 * OTP-at-login switch, outlet registration, KYC documents and screening.
 */
package payserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import payserver.StandInServer.Call;
import payserver.StandInServer.Refused;
import payserver.StandInServer.User;

public class AepsApi {
    /** An Aadhaar-linked bank account. */
    public static class Account {
        public String aadhaar, iin, name;
        public BigDecimal balance;
    }

    static class Place {
        String id, name;
        List<Place> districts;
    }

    static class Mpos {
        String MerchantID, PartnerID, SerialNo, Model, Acquirer, TerminalID;
        List<Map<String, String>> history;
    }

    static class Seed {
        boolean aeps;
        Map<String, String> profile;
        Mpos mpos;
    }

    /** One day's AePS takings of a retailer. */
    static class Day {
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        boolean settled;
        String settledOn = "";
    }

    static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    public static final List<Account> accounts = new ArrayList<>();
    /** The OTP last sent to each user's mobile for the outlet registration. */
    public static final Map<String, String> sentOtps = new HashMap<>();
    public static final List<Map<String, Object>> withdrawals = new ArrayList<>();
    static List<Map<String, String>> banks;
    static List<Place> places;
    static Map<String, Seed> seeds;
    static final Map<String, TreeMap<String, Day>> takings = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> settlements = new HashMap<>();
    static final Map<String, Boolean> twoFactor = new HashMap<>();
    static final Map<String, Map<String, String>> outlets = new HashMap<>();
    static final Map<String, Map<String, String>> kycDocs = new HashMap<>();
    static final Random random = new Random();
    static int rrn;

    static <T> T read(String file, Type type) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + file)) {
            return StandInServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            throw new IllegalStateException(file, e);
        }
    }

    static void register(final StandInServer server) {
        banks = read("aeps-banks.json", new TypeToken<List<Map<String, String>>>() { }.getType());
        accounts.addAll(read("aeps-accounts.json", new TypeToken<List<Account>>() { }.getType()));
        places = read("aeps-places.json", new TypeToken<List<Place>>() { }.getType());
        seeds = read("aeps-users.json", new TypeToken<Map<String, Seed>>() { }.getType());

        // AePS
        server.route("api/data/AepsStatusCheck", call -> {
            boolean on = seed(call.user).aeps;
            return envelope("Response", on ? "Success" : "Failed", on ? "AePS is active" : "AePS is not activated for your account");
        });
        server.route("api/Aeps/banklist", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RESULT", "0");
            reply.put("ADDINFO", java.util.Collections.singletonMap("data", banks));
            return reply;
        });
        server.route("api/app/AEPS/balanceEnquiry", call -> aeps(call, false));
        server.route("api/app/Aeps/cashWithdrawal", call -> aeps(call, true));
        server.route("api/data/Remain_Aeps_Balance", call -> {
            BigDecimal unsettled = BigDecimal.ZERO.setScale(2);
            for (Day day : days(call.user).values()) {
                unsettled = day.settled ? unsettled : unsettled.add(day.amount);
            }
            return java.util.Collections.singletonMap("AepsBalance", unsettled.toPlainString());
        });
        server.route("api/data/AepsForSettlement", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Day> entry : days(call.user).entrySet()) {
                if (within(entry.getKey(), call.param("from_date"), call.param("to_date"))) {
                    Day day = entry.getValue();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("amount", day.amount);
                    row.put("settled", day.settled);
                    row.put("settled_in", day.settled ? "Wallet" : "");
                    row.put("settled_on", day.settledOn);
                    row.put("txn_date", entry.getKey());
                    rows.add(row);
                }
            }
            return rows;
        });
        server.route("api/data/SettleAepsAmountInWallet", call -> {
            Day day = days(call.user).get(call.param("date"));
            if (day == null) {
                return envelope("Status", "Failed", "No AePS takings on " + call.param("date"));
            }
            if (day.settled) {
                return envelope("Status", "Failed", "The takings of " + call.param("date") + " are already settled");
            }
            User user = call.user;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", day.amount);
            row.put("amountPre", user.balance.toPlainString());
            user.balance = user.balance.add(day.amount);
            day.settled = true;
            day.settledOn = now();
            row.put("amountPost", user.balance.toPlainString());
            row.put("settled_on", day.settledOn);
            row.put("txn_date", call.param("date"));
            settlements.computeIfAbsent(user.id, k -> new ArrayList<>()).add(row);
            return envelope("Status", "Success", "\u20b9" + day.amount.toPlainString() + " moved into your wallet");
        });
        server.route("api/data/SettlementHistory", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : settlements.getOrDefault(call.user.id, new ArrayList<>())) {
                if (within((String) row.get("txn_date"), call.param("txt_frm_date"), call.param("txt_to_date"))) {
                    rows.add(row);
                }
            }
            return rows;
        });

        // mPOS
        server.route("api/mPos/Check", call -> {
            Mpos mpos = seed(call.user).mpos;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("STATUS", mpos == null ? "Failed" : "Success");
            reply.put("message", mpos == null ? "mPOS is not enabled for your account" : "mPOS enrolled");
            if (mpos != null) {
                reply.put("MerchantID", mpos.MerchantID);
                reply.put("PartnerID", mpos.PartnerID);
            }
            return reply;
        });
        server.route("api/mPos/mPosInfo", call -> {
            Mpos mpos = mpos(call.user);
            BigDecimal approved = BigDecimal.ZERO.setScale(2);
            for (Map<String, String> row : mpos.history) {
                if (row.get("transtype").equals("SALE") && row.get("message").equals("Approved")) {
                    approved = approved.add(StandInServer.money(row.get("amount")));
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("Serial No", mpos.SerialNo);
            reply.put("Model", mpos.Model);
            reply.put("Acquirer", mpos.Acquirer);
            reply.put("Terminal ID", mpos.TerminalID);
            reply.put("Merchant ID", mpos.MerchantID);
            reply.put("Transactions", String.valueOf(mpos.history.size()));
            reply.put("Approved sales", approved.toPlainString());
            return reply;
        });
        server.route("api/mPos/History", call -> mpos(call.user).history);

        // Profile
        server.route("api/v1.1/data/Rem_profile", call -> profile(call, call.param("remid"), "Retailer"));
        server.route("api/data/dealer_profile", call -> profile(call, call.param("dlmid"), "Dealer"));
        server.route("api/master/Profile", call -> profile(call, call.param("MDID"), "master"));
        server.route("api/data/UpdateRetailerProfile", call -> update(call, "Retailer"));
        server.route("api/data/UpdateDealerProfile", call -> update(call, "Dealer"));
        server.route("api/data/UpdateAPIProfile", call -> update(call, "API"));
        server.route("api/data/UpdateMasterProfile", call -> update(call, "master"));
        server.route("api/data/statelist", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Place state : places) {
                rows.add(idName(state));
            }
            return rows;
        });
        server.route("api/data/districtList", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Place state = find(places, call.param("stateid"));
            if (state == null) {
                throw new Refused(404, "No such state");
            }
            for (Place district : state.districts) {
                rows.add(idName(district));
            }
            return rows;
        });
        server.route("api/data/TwoFactorStatus", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("Response", "Success");
            reply.put("Status", String.valueOf(twoFactor.getOrDefault(call.user.id, false)));
            return reply;
        });
        server.route("api/Account/TwoFactorAuthentication", call -> {
            String status = call.param("status");
            if (!status.equals("true") && !status.equals("false")) {
                throw new Refused(400, "status must be true or false");
            }
            twoFactor.put(call.user.id, status.equals("true"));
            return envelope("Response", "Success", "OTP at login switched " + (status.equals("true") ? "on" : "off"));
        });

        // Outlet and KYC
        server.route("api/Outlet/VerifyOutlet", call -> {
            if (!call.param("mobile").equals(call.user.mobile)) {
                return envelope("Response", "Failed", "The mobile number is not the account's");
            }
            if (outlets.containsKey(call.user.id)) {
                return envelope("Response", "Success", "Outlet already verified");
            }
            String otp = String.format("%06d", random.nextInt(1000000));
            sentOtps.put(call.user.id, otp);
            return envelope("Response", "OTP", "OTP sent to ******" + call.user.mobile.substring(6));
        });
        server.route("api/Outlet/RegisterOutlet", call -> {
            String otp = sentOtps.get(call.user.id);
            if (otp == null || !otp.equals(call.param("otp"))) {
                return envelope("Response", "Failed", "Wrong OTP");
            }
            if (!PAN.matcher(call.param("pan")).matches()) {
                return envelope("Response", "Failed", "Invalid PAN");
            }
            sentOtps.remove(call.user.id);
            Map<String, String> outlet = new LinkedHashMap<>();
            for (String name : new String[] {"mobile", "name", "firmName", "pin", "email", "address", "pan"}) {
                outlet.put(name, call.param(name));
            }
            outlets.put(call.user.id, outlet);
            return envelope("Response", "Success", "Outlet registered for " + outlet.get("firmName"));
        });
        server.route("api/Outlet/Upload_KYC_Doc", call -> {
            String doc = call.param("docid").equals("1") ? "PAN_CARD" : call.param("docid").equals("14") ? "AADHAR CARD" : null;
            if (doc == null) {
                return envelope("Response", "Failed", "Unknown document type");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.param("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return envelope("Response", "Failed", "No image received");
            }
            if (!call.param("pan").equals(profileOf(call.user).get("PAN"))) {
                return envelope("Response", "Failed", "The PAN is not the profile's");
            }
            kycDocs.computeIfAbsent(call.user.id, k -> new LinkedHashMap<>()).put(doc, call.param("filename"));
            return envelope("Response", "Success", doc + " uploaded: " + call.param("filename"));
        });
        server.route("api/Outlet/UpdatePancard", call -> {
            Map<String, String> outlet = outlets.get(call.user.id);
            String pan = call.param("pan").isEmpty() ? profileOf(call.user).get("PAN") : call.param("pan");
            if (outlet == null) {
                return envelope("Response", "Failed", "Verify the outlet first");
            }
            if (!PAN.matcher(pan).matches()) {
                return envelope("Response", "Failed", "Invalid PAN");
            }
            outlet.put("pan", pan);
            return envelope("Response", "Success", "Outlet PAN updated to " + pan);
        });
        server.route("api/Outlet/GetKYC", call -> {
            String pan = call.param("pan");
            if (!pan.equals(profileOf(call.user).get("PAN"))) {
                return envelope("Response", "Failed", "No KYC record for PAN " + pan);
            }
            Map<String, String> docs = kycDocs.getOrDefault(call.user.id, new LinkedHashMap<>());
            Map<String, String> outlet = outlets.get(call.user.id);
            boolean done = outlet != null && pan.equals(outlet.get("pan")) && docs.size() == 2;
            return envelope("Response", "Success", "PAN " + pan + ": outlet " + (outlet == null ? "not verified" : "verified")
                    + "; documents: " + (docs.isEmpty() ? "none" : String.join(", ", docs.keySet()))
                    + "; KYC " + (done ? "complete" : "pending"));
        });
    }

    static Map<String, Object> envelope(String key, String status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put(key, status);
        reply.put("Message", message);
        return reply;
    }

    static Seed seed(User user) {
        return seeds.computeIfAbsent(user.id, k -> {
            Seed seed = new Seed();
            seed.profile = new LinkedHashMap<>();
            return seed;
        });
    }

    static Map<String, String> profileOf(User user) {
        return seed(user).profile;
    }

    static Mpos mpos(User user) {
        Mpos mpos = seed(user).mpos;
        if (mpos == null) {
            throw new Refused(404, "No mPOS machine for this account");
        }
        return mpos;
    }

    static TreeMap<String, Day> days(User user) {
        return takings.computeIfAbsent(user.id, k -> new TreeMap<>());
    }

    static boolean within(String date, String from, String to) {
        date = date.substring(0, Math.min(10, date.length()));
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String sha256(byte[] bytes) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    static String tag(String xml, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    static Map<String, Object> result(String result, Object addInfo) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RESULT", result);
        reply.put("ADDINFO", addInfo);
        return reply;
    }

    /** Balance enquiry or cash withdrawal: the fingerprint block, then the Aadhaar-linked account. */
    static Map<String, Object> aeps(Call call, boolean withdraw) throws Exception {
        if (!seed(call.user).aeps) {
            return result("1", "AePS is not activated for your account");
        }
        JsonObject request;
        try {
            request = new JsonParser().parse(call.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "The request is not JSON");
        }
        String pid = request.has("pidData") ? request.get("pidData").getAsString() : "";
        String hash = request.has("hash") ? request.get("hash").getAsString() : "";
        if (pid.isEmpty() || !hash.equals(sha256(pid.getBytes(StandardCharsets.UTF_8)))) {
            return result("1", "Fingerprint data altered");
        }
        String data = tag(pid, "<Data[^>]*>(.*?)</Data>");
        if (!tag(pid, "<Resp[^>]*errCode=\"([^\"]*)\"").equals("0") || data.isEmpty()
                || !tag(pid, "<Hmac>(.*?)</Hmac>").equals(sha256(Base64.getMimeDecoder().decode(data)))) {
            return result("1", "Biometric data invalid");
        }
        JsonObject card = request.getAsJsonObject("cardnumberORUID");
        String aadhaar = card.get("adhaarNumber").getAsString();
        String iin = card.get("nationalBankIdentificationNumber").getAsString();
        Account account = null;
        for (Account candidate : accounts) {
            if (candidate.aadhaar.equals(aadhaar) && candidate.iin.equals(iin)) {
                account = candidate;
            }
        }
        if (account == null) {
            return result("1", "No account with this Aadhaar number at the bank");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("TransactionStatus", "SUCCESS");
        info.put("BankRrn", String.format("%012d", ++rrn));
        info.put("RequestTransactionTime", now());
        if (!withdraw) {
            info.put("BalanceAmount", account.balance.toPlainString());
            return result("0", info);
        }
        BigDecimal amount = StandInServer.money(request.has("transactionAmount") ? request.get("transactionAmount").getAsString() : "");
        if (amount.signum() <= 0) {
            return result("1", "Invalid amount");
        }
        if (amount.compareTo(account.balance) > 0) {
            return result("1", "Insufficient funds in the customer's account");
        }
        account.balance = account.balance.subtract(amount);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Day day = days(call.user).computeIfAbsent(today, k -> new Day());
        if (day.settled) {
            // A day already settled is closed; later takings of that day wait in a new row.
            day = new Day();
            days(call.user).put(today + " #" + days(call.user).size(), day);
        }
        day.amount = day.amount.add(amount);
        Map<String, Object> record = new LinkedHashMap<>(info);
        record.put("Retailer", call.user.id);
        record.put("Aadhaar", "XXXXXXXX" + aadhaar.substring(8));
        record.put("Bank", iin);
        record.put("Amount", amount.toPlainString());
        withdrawals.add(record);
        info.put("TransactionAmount", amount.toPlainString());
        return result("0", info);
    }

    static Place find(List<Place> list, String id) {
        for (Place place : list) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    static Map<String, String> idName(Place place) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", place.id);
        row.put("name", place.name);
        return row;
    }

    static Map<String, Object> profile(Call call, String id, String role) {
        User user = call.user;
        if (!user.id.equals(id) || !user.role.equalsIgnoreCase(role)) {
            throw new Refused(403, "Not your profile");
        }
        Map<String, String> profile = profileOf(user);
        Place state = find(places, profile.getOrDefault("State", ""));
        Place district = state == null ? null : find(state.districts, profile.getOrDefault("District", ""));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Name", user.name);
        reply.put("Mobile", user.mobile);
        reply.put("Address", profile.getOrDefault("Address", ""));
        reply.put("JoinDate", profile.getOrDefault("JoinDate", ""));
        reply.put("firmName", user.firm);
        reply.put("PIN", profile.getOrDefault("PIN", ""));
        reply.put("Email", user.email);
        reply.put("District", district == null ? "" : district.name);
        reply.put("State", state == null ? "" : state.name);
        reply.put("PAN", profile.getOrDefault("PAN", ""));
        reply.put("Aadhar", profile.getOrDefault("Aadhar", ""));
        reply.put("GST", profile.getOrDefault("GST", ""));
        return reply;
    }

    static Map<String, Object> update(Call call, String role) {
        User user = call.user;
        if (!user.role.equalsIgnoreCase(role)) {
            throw new Refused(403, "Not your profile");
        }
        Place state = find(places, call.param("State"));
        boolean ok = !call.param("Name").trim().isEmpty() && !call.param("firmName").trim().isEmpty()
                && !call.param("Address").trim().isEmpty() && call.param("PIN").matches("[0-9]{6}")
                && call.param("Aadhar").matches("[0-9]{12}") && PAN.matcher(call.param("PAN")).matches()
                && state != null && find(state.districts, call.param("District")) != null;
        if (!ok) {
            return java.util.Collections.singletonMap("Response", "Failed");
        }
        user.name = call.param("Name");
        user.firm = call.param("firmName");
        if (!call.param("Email").isEmpty()) {
            user.email = call.param("Email");
        }
        Map<String, String> profile = profileOf(user);
        for (String name : new String[] {"Address", "PIN", "Aadhar", "PAN", "GST", "State", "District"}) {
            profile.put(name, call.param(name));
        }
        return java.util.Collections.singletonMap("Response", "Success");
    }
}
