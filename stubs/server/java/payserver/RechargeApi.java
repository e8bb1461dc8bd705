/*
 * Stand-in backend calls of recharge and bill payment: operator/circle lookup, plans and best
 * offers, DTH customer info, bill view, the recharge itself (debits the retailer and records it),
 * the recharge report and disputes. Seeded from standin/recharge-data.json; every reply is computed
 * from the request and the state kept here.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payserver.StandInServer.Refused;
import payserver.StandInServer.User;

public class RechargeApi {
    /** Every recharge sent, oldest first; each is a report row (string fields) plus "user" and "code". */
    public static final List<Map<String, String>> recharges = Collections.synchronizedList(new ArrayList<>());
    /** Disputes raised: Idno, Reason, user, time. */
    public static final List<Map<String, String>> disputes = Collections.synchronizedList(new ArrayList<>());

    static JsonObject data;

    static void register(final StandInServer server) {
        try (InputStreamReader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/recharge-data.json"), StandardCharsets.UTF_8)) {
            data = StandInServer.GSON.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // Operator and circle of a mobile number, by its first four digits.
        server.route("api/Data/Checkcircle", call -> {
            String number = call.param("mobileno");
            JsonArray entry = number.matches("[6-9][0-9]{9}") ? data.getAsJsonObject("circles").getAsJsonArray(number.substring(0, 4)) : null;
            if (entry == null) {
                return envelope("FAILED", "Operator not found for " + number);
            }
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("Operator", entry.get(0).getAsString());
            found.put("Circle", entry.get(1).getAsString());
            found.put("product_id", entry.get(2).getAsString());
            found.put("status", "ACTIVE");
            found.put("postpaid", entry.get(3).getAsString());
            found.put("source", "prefix " + number.substring(0, 4));
            return envelope("SUCCESS", found);
        });

        // Plan names of an operator ("pre" or "dth").
        server.route("api/Data/PlanCheck", call -> {
            JsonObject plans = plansOf(call.param("type"), call.param("optname"));
            if (plans == null) {
                return envelope("FAILED", "No plans for " + call.param("optname"));
            }
            List<Map<String, String>> names = new ArrayList<>();
            for (String name : plans.keySet()) {
                names.add(Collections.singletonMap("PlanName", name));
            }
            return envelope("SUCCESS", names);
        });

        // The amounts of one plan.
        server.route("api/Data/Plandetails", call -> {
            JsonObject plans = plansOf(call.param("type"), call.param("optname"));
            JsonArray plan = plans == null ? null : plans.getAsJsonArray(call.param("planname"));
            if (plan == null) {
                return envelope("FAILED", "No plan " + call.param("planname"));
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonElement element : plan) {
                JsonArray row = element.getAsJsonArray();
                Map<String, String> detail = new LinkedHashMap<>();
                detail.put("Amount", row.get(0).getAsString());
                detail.put("Validity", row.get(1).getAsString());
                detail.put("Description", row.get(2).getAsString());
                rows.add(detail);
            }
            return envelope("SUCCESS", rows);
        });

        // DTH customer info when optname is a DTH operator, else the best offers for a mobile number.
        server.route("api/Data/BestOfferPlan", call -> {
            String operator = call.param("optname");
            String number = call.param("mobileno");
            for (JsonElement element : data.getAsJsonArray("subscribers")) {
                if (element.getAsJsonObject().get("operator").getAsString().equalsIgnoreCase(operator)) {
                    return dthInfo(operator, number);
                }
            }
            JsonArray offers = find(data.getAsJsonObject("offers"), operator);
            if (offers == null && number.matches("[6-9][0-9]{9}")) {
                JsonArray circle = data.getAsJsonObject("circles").getAsJsonArray(number.substring(0, 4));
                offers = circle == null ? null : find(data.getAsJsonObject("offers"), circle.get(0).getAsString());
            }
            if (offers == null) {
                return envelope("FAILED", "No offers for " + number);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < offers.size(); i++) {
                JsonArray offer = offers.get(i).getAsJsonArray();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("PlanName", offer.get(0).getAsString());
                row.put("Amount", offer.get(1).getAsString());
                row.put("Description", offer.get(2).getAsString());
                row.put("Id", number.substring(Math.max(0, number.length() - 4)) + "-" + (i + 1));
                rows.add(row);
            }
            return envelope("SUCCESS", rows);
        });

        // The bill due for a consumer of a biller.
        server.route("api/data/viewbill", call -> {
            JsonObject bill = bill(call.param("Operator"), call.param("billnumber"));
            Map<String, Object> addInfo = new LinkedHashMap<>();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RESULT", "0");
            reply.put("ADDINFO", addInfo);
            String problem = bill == null ? "Consumer number " + call.param("billnumber") + " not found"
                    : billProblem(bill, call.param("billunit"), call.param("ProcessingCycle"));
            if (problem == null && bill.has("amount") && StandInServer.money(bill.get("amount").getAsString()).signum() <= 0) {
                problem = "No bill is due for consumer " + call.param("billnumber");
            }
            if (problem != null) {
                addInfo.put("IsSuccess", "false");
                addInfo.put("Message", problem);
                return reply;
            }
            List<Map<String, String>> values = new ArrayList<>();
            values.add(label("Customer Name", bill.get("name").getAsString()));
            values.add(label("Bill Number", bill.get("billNumber").getAsString()));
            values.add(label("Bill Date", bill.get("billDate").getAsString()));
            values.add(label("Due Date", bill.get("dueDate").getAsString()));
            values.add(label("Bill Amount", bill.has("amount") ? bill.get("amount").getAsString() : "not given by the biller"));
            Map<String, Object> billInfo = new LinkedHashMap<>();
            billInfo.put("message", "Bill fetched for " + operatorName(call.param("Operator")));
            if (bill.has("amount")) { // a biller may give no amount: the payer types it
                billInfo.put("billAmount", bill.get("amount").getAsString());
            }
            billInfo.put("displayValues", values);
            addInfo.put("IsSuccess", "true");
            addInfo.put("BillInfo", billInfo);
            return reply;
        });

        // A recharge or bill payment: refused on wrong input or a short balance, else debited and recorded.
        server.route("api/data/jlklkj", call -> recharge(server, call));

        // The recharge report (api/data/rem_rch_report) is DealerApi's: it serves the retailer and the network.

        // A dispute on one of the caller's successful recharges, once per recharge.
        server.route("api/data/dispute", call -> {
            String id = call.param("Idno");
            Map<String, String> found = null;
            synchronized (recharges) {
                for (Map<String, String> row : recharges) {
                    if (row.get("Idno").equals(id) && row.get("user").equals(call.user.id)) {
                        found = row;
                    }
                }
            }
            String message;
            if (found == null) {
                message = "No recharge " + id + " found";
            } else if (!found.get("Status").equalsIgnoreCase("SUCCESS")) {
                message = "Only a successful recharge can be disputed";
            } else if (call.param("Reason").trim().isEmpty()) {
                message = "Please give a reason for the dispute";
            } else if (disputed(id)) {
                message = "A dispute is already open for recharge " + id;
            } else {
                Map<String, String> dispute = new LinkedHashMap<>();
                dispute.put("Idno", id);
                dispute.put("Reason", call.param("Reason").trim());
                dispute.put("user", call.user.id);
                dispute.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                disputes.add(dispute);
                message = "Dispute " + disputes.size() + " raised for recharge " + id;
            }
            return Collections.singletonMap("Message", message);
        });
    }

    private static Map<String, Object> recharge(StandInServer server, StandInServer.Call call) {
        User user = call.user;
        if (!user.id.equals(call.param("remid"))) {
            throw new Refused(403, "Not your account");
        }
        String code = call.param("Operator"), number = call.param("number").trim();
        JsonObject operator = operators().has(code) ? operators().getAsJsonObject(code) : null;
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            amount = null;
        }
        String kind = operator == null ? "" : operator.get("kind").getAsString();
        String problem = null;
        if (operator == null) {
            problem = "Invalid operator " + code;
        } else if ((kind.equals("prepaid") || kind.equals("postpaid")) && !number.matches("[6-9][0-9]{9}")) {
            problem = "Invalid mobile number " + number;
        } else if (kind.equals("dth") && number.length() < 4) {
            problem = "Invalid customer id " + number;
        } else if (number.isEmpty()) {
            problem = "Invalid consumer number";
        } else if (amount == null || amount.signum() <= 0) {
            problem = "Invalid amount " + call.param("amount");
        } else if (amount.compareTo(user.balance) > 0) {
            problem = "Insufficient balance: your balance is " + user.balance.toPlainString();
        }
        JsonObject bill = operator == null || problem != null ? null : bill(code, number);
        if (problem == null && bill != null) {
            problem = billProblem(bill, call.param("billunit"), call.param("ProcessingCycle"));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (problem != null) {
            reply.put("Status", "FAILED");
            reply.put("Message", problem);
            reply.put("Request_ID", "");
            reply.put("Operatorid", "");
            reply.put("RemainBal", user.balance.toPlainString());
            return reply;
        }
        long started = System.currentTimeMillis();
        // A DTH customer id the operator doesn't know fails at the operator: recorded, nothing debited.
        JsonObject subscriber = kind.equals("dth") ? subscriber(operator.get("name").getAsString(), number) : null;
        boolean known = !kind.equals("dth") || subscriber != null || !hasSubscribers(operator.get("name").getAsString());
        BigDecimal commission = known ? amount.multiply(new BigDecimal(data.getAsJsonObject("commission").get(kind).getAsString()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2);
        BigDecimal debit = known ? amount.subtract(commission) : BigDecimal.ZERO.setScale(2);
        BigDecimal before = user.balance;
        user.balance = before.subtract(debit);
        if (subscriber != null) {
            subscriber.addProperty("balance", StandInServer.money(subscriber.get("balance").getAsString()).add(amount).toPlainString());
            subscriber.addProperty("status", "Active");
        }
        if (bill != null && bill.has("amount")) {
            bill.addProperty("amount", StandInServer.money(bill.get("amount").getAsString()).subtract(amount).max(BigDecimal.ZERO).setScale(2).toPlainString());
        }
        int id = recharges.size() + 1;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Idno", String.valueOf(id));
        row.put("Request_ID", String.format("RCH%06d", id));
        row.put("Operator_name", operator.get("name").getAsString());
        row.put("Recharge_amount", amount.toPlainString());
        row.put("Recharge_number", number);
        row.put("Commision", commission.toPlainString());
        row.put("RechargeMode", "App");
        row.put("RemainPre", before.toPlainString());
        row.put("RemainPost", user.balance.toPlainString());
        row.put("Reqesttime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(started)));
        row.put("Status", known ? "SUCCESS" : "FAILED");
        row.put("Operatorid", known ? String.format("%s%08d", code, id) : "");
        row.put("Debitamount", debit.toPlainString());
        row.put("responsediff", (System.currentTimeMillis() - started) + " ms");
        row.put("user", user.id);
        row.put("code", code);
        recharges.add(row);
        reply.put("Status", row.get("Status"));
        reply.put("Message", known ? operator.get("name").getAsString() + " recharge of " + amount.toPlainString() + " for " + number + " successful"
                : "Customer id " + number + " not found at " + operator.get("name").getAsString());
        reply.put("Request_ID", row.get("Request_ID"));
        reply.put("Operatorid", row.get("Operatorid"));
        reply.put("RemainBal", user.balance.toPlainString());
        return reply;
    }

    private static Map<String, Object> dthInfo(String operator, String id) {
        JsonObject s = subscriber(operator, id);
        if (s == null) {
            return envelope("Failed", "Customer id " + id + " not found at " + operator);
        }
        BigDecimal balance = StandInServer.money(s.get("balance").getAsString());
        BigDecimal monthly = StandInServer.money(s.get("monthly").getAsString());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, balance.multiply(new BigDecimal(30)).divide(monthly, 0, RoundingMode.DOWN).intValue());
        String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
        Map<String, String> r = new LinkedHashMap<>();
        if (operator.equalsIgnoreCase("Airtel Digital TV")) {
            r.put("name", s.get("name").getAsString());
            r.put("currentbalance", balance.toPlainString());
            r.put("validTill", dueDate);
        } else if (operator.equalsIgnoreCase("Dish TV")) {
            r.put("SubsBalance", balance.toPlainString());
            r.put("ActivatedOn", s.get("activatedOn").getAsString());
            r.put("StatusName", s.get("status").getAsString());
            r.put("SubscriberName", s.get("name").getAsString());
            r.put("address", s.get("address").getAsString());
            r.put("State", s.get("state").getAsString());
            r.put("SchemeName", s.get("scheme").getAsString());
            r.put("PaytermName", s.get("payterm").getAsString());
            r.put("PackagePrice", monthly.toPlainString());
        } else {
            r.put("rechargedueDate", dueDate);
            r.put("monthlyRecharge", monthly.toPlainString());
            r.put("balance", balance.toPlainString());
            r.put("customerName", s.get("name").getAsString());
            r.put("customerStatus", s.get("status").getAsString());
        }
        return envelope("SUCCESS", r);
    }

    private static boolean disputed(String id) {
        synchronized (disputes) {
            for (Map<String, String> dispute : disputes) {
                if (dispute.get("Idno").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String billProblem(JsonObject bill, String unit, String cycle) {
        if (bill.has("unit") && !bill.get("unit").getAsString().equalsIgnoreCase(unit)) {
            return "Invalid bill unit " + unit;
        }
        if (bill.has("cycle") && !bill.get("cycle").getAsString().equals(cycle)) {
            return "Invalid processing cycle " + cycle;
        }
        return null;
    }

    private static JsonObject operators() {
        return data.getAsJsonObject("operators");
    }

    private static String operatorName(String code) {
        return operators().has(code) ? operators().getAsJsonObject(code).get("name").getAsString() : code;
    }

    private static JsonObject plansOf(String type, String operator) {
        JsonObject byType = data.getAsJsonObject("plans").getAsJsonObject(type);
        JsonElement plans = byType == null ? null : find(byType, operator);
        return plans == null ? null : plans.getAsJsonObject();
    }

    private static <T extends JsonElement> T find(JsonObject object, String key) {
        for (String name : object.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                @SuppressWarnings("unchecked") T found = (T) object.get(name);
                return found;
            }
        }
        return null;
    }

    private static JsonObject subscriber(String operator, String id) {
        for (JsonElement element : data.getAsJsonArray("subscribers")) {
            JsonObject s = element.getAsJsonObject();
            if (s.get("operator").getAsString().equalsIgnoreCase(operator) && s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static boolean hasSubscribers(String operator) {
        for (JsonElement element : data.getAsJsonArray("subscribers")) {
            if (element.getAsJsonObject().get("operator").getAsString().equalsIgnoreCase(operator)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject bill(String code, String consumer) {
        for (JsonElement element : data.getAsJsonArray("bills")) {
            JsonObject b = element.getAsJsonObject();
            if (b.get("code").getAsString().equalsIgnoreCase(code) && b.get("consumer").getAsString().equals(consumer)) {
                return b;
            }
        }
        return null;
    }

    private static Map<String, String> label(String label, String value) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("label", label);
        row.put("value", value);
        return row;
    }

    private static Map<String, Object> envelope(String status, Object response) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("Response", response);
        return reply;
    }
}
