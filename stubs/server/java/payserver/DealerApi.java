/*
 * Stand-in backend calls of the dealer's accounts: the down line, recharge history of the
 * network, fund transfers down the chain and their reports (transfer, receive, credit,
 * outstanding, ledger), purchase orders, GST, income, login info, operator status and the admin's
 * contact and bank accounts. The master's calls (MasterApi) share the transfers and reports.
 */
package payserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payserver.StandInServer.Call;
import payserver.StandInServer.Refused;
import payserver.StandInServer.User;

public class DealerApi {
    /**
     * Recorded recharges, oldest first ("user" is the retailer, "code" the operator code, the
     * other keys as the recharge report sends them), as RechargeApi records them.
     */
    public static final List<Map<String, String>> recharges = RechargeApi.recharges;
    /** Every fund transfer, oldest first; the past ones come from dealer-admin.json. */
    public static final List<Map<String, Object>> transfers = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> purchaseOrders = Collections.synchronizedList(new ArrayList<>());
    static Map<String, String> adminProfile;
    static List<Map<String, String>> banks;
    /** Operators with their status and the master's and dealer's commission (per cent). */
    static List<Map<String, String>> operators;

    static void register(final StandInServer server) {
        seed(server);
        server.route("api/data/retailer_list", call -> downLine(server, call.user));
        server.route("api/data/rem_rch_report", call -> rechargeReport(server, call));
        server.route("api/data/dealer_fund_transfer", call -> transfer(server, call, "Dealer"));
        server.route("api/data/rem_rem_fund_transfer", call -> transfer(server, call, "Retailer"));
        server.route("api/data/dealer_fund_trans_history", call -> transferHistory(server, call, call.param("remid")));
        server.route("api/data/BalReceive", call -> receiveReport(server, call));
        server.route("api/data/dealerbalrecive", call -> receiveReport(server, call));
        server.route("api/data/rem_rem_fund_transfer_report", call -> retailerTransferReport(server, call));
        server.route("api/Dealer/Totalbaltransfer", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("DealerToRetailer", sum(server, call.user.id, null, "Retailer", false).toPlainString());
            reply.put("MasterToDealer", sum(server, null, call.user.id, "master", false).toPlainString());
            reply.put("AdminToDealer", sum(server, null, call.user.id, "Admin", false).toPlainString());
            return reply;
        });
        server.route("api/Dealer/ChkbalanceRetailerOutstandingAndMyCredit", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RetailerCreditbal", sum(server, call.user.id, null, "Retailer", true).toPlainString());
            reply.put("MasterCreditbal", sum(server, null, call.user.id, "master", true).toPlainString());
            reply.put("AdminCreditbal", sum(server, null, call.user.id, "Admin", true).toPlainString());
            return reply;
        });
        server.route("api/Dealer/Show_Retailer_outstandingreport", call -> {
            String type = call.param("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : dated(call)) {
                if (!"Credit".equals(t.get("Type"))) {
                    continue;
                }
                if (type.equalsIgnoreCase("Retailer") && call.user.id.equals(t.get("From"))) {
                    rows.add(creditRow(server, t, (String) t.get("To")));
                } else if (call.user.id.equals(t.get("To")) && type.equalsIgnoreCase(senderRole(server, t))) {
                    rows.add(creditRow(server, t, (String) t.get("From")));
                }
            }
            return rows;
        });
        server.route("api/Data/PurchaseOrder", call -> purchaseOrder(server, call));
        server.route("api/Data/PurchaseOrderReport", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : new ArrayList<>(purchaseOrders)) {
                if (call.user.id.equals(order.get("From")) && inRange((String) order.get("RequestDate"), call)) {
                    rows.add(order);
                }
            }
            return Collections.singletonMap("Report", rows);
        });
        server.route("api/data/AdminBankDetails", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<String> upline = upline(server, call.user);
            for (Map<String, String> bank : banks) {
                if (bank.get("Owner").equals("ADMIN") || (call.param("type").equalsIgnoreCase("Upline") && upline.contains(bank.get("Owner")))) {
                    rows.add(bank);
                }
            }
            return rows;
        });
        server.route("api/data/admin_profile", call -> adminProfile);
        server.route("api/Data/GST_Report", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> r : networkRecharges(server, call.user, call)) {
                BigDecimal commission = commission(call.user, r);
                if (!"SUCCESS".equalsIgnoreCase(String.valueOf(r.get("Status"))) || commission.signum() == 0) {
                    continue;
                }
                BigDecimal half = commission.multiply(new BigDecimal("0.09")).setScale(2, BigDecimal.ROUND_HALF_UP);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("RequestId", r.get("Request_ID"));
                row.put("Amount", commission.toPlainString());
                row.put("Balance", call.user.balance.toPlainString());
                row.put("Particular", "Commission on " + r.get("Operator_name") + " " + r.get("Recharge_number"));
                row.put("State", "CGST/SGST");
                row.put("CGST", half.toPlainString());
                row.put("SGST", half.toPlainString());
                row.put("IGST", "0.00");
                row.put("Date", r.get("Reqesttime"));
                rows.add(row);
            }
            return rows;
        });
        server.route("api/data/LedgerReport", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : dated(call)) {
                boolean out = call.user.id.equals(t.get("From"));
                if (!out && !call.user.id.equals(t.get("To"))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("RequestId", t.get("Id"));
                row.put("Amount", t.get("Amount"));
                row.put("OldBalance", t.get(out ? "FromOldBal" : "ToOldBal"));
                row.put("Balance", t.get(out ? "FromNewBal" : "ToNewBal"));
                row.put("Particular", (out ? "Fund transfer to " + t.get("To") : "Fund received from " + t.get("From")) + " (" + t.get("Type") + ")");
                row.put("Credit", out ? "0.00" : t.get("Amount"));
                row.put("Debit", out ? t.get("Amount") : "0.00");
                row.put("Date", t.get("Date"));
                rows.add(row);
            }
            return rows;
        });
        server.route("api/data/LoginDetails", call -> {
            List<String> network = network(server, call.user);
            network.add(call.user.id);
            Map<String, String> last = new LinkedHashMap<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> login : new ArrayList<>(server.logins)) {
                String user = (String) login.get("RetailerId");
                String previous = last.put(user, (String) login.get("CurrentLogin"));
                if (network.contains(user) && inRange((String) login.get("CurrentLogin"), call)) {
                    Map<String, Object> row = new LinkedHashMap<>(login);
                    row.put("LastLogin", previous == null ? "-" : previous);
                    rows.add(row);
                }
            }
            return rows;
        });
        server.route("api/data/ShowIncome", call -> {
            Map<String, Map<String, Object>> services = new LinkedHashMap<>();
            for (Map<String, String> r : networkRecharges(server, call.user, call)) {
                Map<String, String> op = operator(r);
                String service = op == null ? "Other" : op.get("Service");
                Map<String, Object> row = services.computeIfAbsent(service, s -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Type", s);
                    m.put("TotalIncome", BigDecimal.ZERO.setScale(2));
                    m.put("TotalSuccess", 0);
                    m.put("TotalFailed", 0);
                    m.put("TotalPending", 0);
                    return m;
                });
                String status = r.get("Status").toUpperCase();
                String key = status.equals("SUCCESS") ? "TotalSuccess" : status.equals("FAILED") ? "TotalFailed" : "TotalPending";
                row.put(key, (Integer) row.get(key) + 1);
                if (key.equals("TotalSuccess")) {
                    row.put("TotalIncome", ((BigDecimal) row.get("TotalIncome")).add(commission(call.user, r)));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>(services.values());
            for (Map<String, Object> row : rows) {
                row.put("TotalIncome", ((BigDecimal) row.get("TotalIncome")).toPlainString());
            }
            return rows;
        });
        server.route("api/data/OptWithCommissionAndStatus", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> op : operators) {
                Map<String, String> row = new LinkedHashMap<>(op);
                row.put("Commission", op.get(call.user.role.equalsIgnoreCase("master") ? "MasterCommission" : "DealerCommission"));
                rows.add(row);
            }
            return rows;
        });
    }

    private static void seed(StandInServer server) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/dealer-admin.json")) {
            JsonObject seed = StandInServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            adminProfile = StandInServer.GSON.fromJson(seed.get("profile"), new TypeToken<Map<String, String>>() { }.getType());
            banks = StandInServer.GSON.fromJson(seed.get("banks"), new TypeToken<List<Map<String, String>>>() { }.getType());
            transfers.addAll(StandInServer.GSON.fromJson(seed.get("transfers"), new TypeToken<List<Map<String, Object>>>() { }.getType()));
            List<User> users = StandInServer.GSON.fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType());
            for (User user : users) {
                server.users.putIfAbsent(user.id, user);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/dealer-operators.json")) {
            operators = StandInServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<Map<String, String>>>() { }.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** Whether a date (yyyy-MM-dd...) lies in the call's txt_frm_date..txt_to_date, both whole days. */
    static boolean inRange(String date, Call call) {
        String from = call.param("txt_frm_date").isEmpty() ? call.param("fromdate") : call.param("txt_frm_date");
        String to = call.param("txt_to_date").isEmpty() ? call.param("todate") : call.param("txt_to_date");
        String day = date == null || date.length() < 10 ? "" : date.substring(0, 10);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    static List<Map<String, Object>> dated(Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : new ArrayList<>(transfers)) {
            if (inRange((String) t.get("Date"), call)) {
                rows.add(t);
            }
        }
        return rows;
    }

    /** The users directly below this one: a dealer's retailers, a master's dealers. */
    static List<Map<String, Object>> downLine(StandInServer server, User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : server.users.values()) {
            if (user.id.equals(u.parent)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("UserID", u.id);
                row.put("Name", u.name);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Every user below this one, at any depth. */
    static List<String> network(StandInServer server, User user) {
        List<String> ids = new ArrayList<>();
        for (User u : server.users.values()) {
            if (user.id.equals(u.parent)) {
                ids.add(u.id);
                ids.addAll(network(server, u));
            }
        }
        return ids;
    }

    static List<String> upline(StandInServer server, User user) {
        List<String> ids = new ArrayList<>();
        for (User u = server.user(user.parent); u != null; u = server.user(u.parent)) {
            ids.add(u.id);
        }
        return ids;
    }

    static String senderRole(StandInServer server, Map<String, Object> t) {
        User sender = server.user((String) t.get("From"));
        return sender == null ? "Admin" : sender.role;
    }

    /** Transfers (or, with credit, credit transfers) from a sender and/or to a receiver, by the other side's role. */
    static BigDecimal sum(StandInServer server, String from, String to, String otherRole, boolean credit) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> t : new ArrayList<>(transfers)) {
            boolean match = from != null ? from.equals(t.get("From")) : to.equals(t.get("To"));
            String other = from != null ? (server.user((String) t.get("To")) == null ? "Admin" : server.user((String) t.get("To")).role) : senderRole(server, t);
            if (match && other.equalsIgnoreCase(otherRole) && (!credit || "Credit".equals(t.get("Type")))) {
                total = total.add(new BigDecimal((String) t.get("Amount")));
            }
        }
        return total;
    }

    /** Credit the receiver owes from credit transfers. */
    static BigDecimal credit(String receiver) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> t : new ArrayList<>(transfers)) {
            if (receiver.equals(t.get("To")) && "Credit".equals(t.get("Type"))) {
                total = total.add(new BigDecimal((String) t.get("Amount")));
            }
        }
        return total;
    }

    /** Moves balance from the caller to a user directly below it (a retailer to another retailer of the same dealer). */
    static Map<String, Object> transfer(StandInServer server, Call call, String senderRole) {
        User from = call.user;
        User to = server.user(call.param("ID"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Response", "Failed");
        if (!from.role.equalsIgnoreCase(senderRole)) {
            throw new Refused(403, "Not allowed for your account");
        }
        boolean peer = senderRole.equals("Retailer");
        if (to == null || to == from || !(peer ? to.role.equals("Retailer") && to.parent.equals(from.parent) : from.id.equals(to.parent))) {
            reply.put("Message", "Select a valid receiver");
            return reply;
        }
        BigDecimal amount = StandInServer.money(call.param("Amount"));
        if (amount.signum() <= 0) {
            reply.put("Message", "Enter a valid amount");
            return reply;
        }
        if (amount.compareTo(from.balance) > 0) {
            reply.put("Message", "Insufficient balance");
            return reply;
        }
        String type = peer || !call.param("Type").equalsIgnoreCase("Credit") ? "Cash" : "Credit";
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("Id", "FT" + (1000 + transfers.size() + 1));
        t.put("From", from.id);
        t.put("To", to.id);
        t.put("Amount", amount.toPlainString());
        t.put("Type", type);
        t.put("Remark", call.param("Remark"));
        t.put("FromOldBal", from.balance.toPlainString());
        t.put("ToOldBal", to.balance.toPlainString());
        t.put("ToOldCr", credit(to.id).toPlainString());
        from.balance = from.balance.subtract(amount);
        to.balance = to.balance.add(amount);
        t.put("FromNewBal", from.balance.toPlainString());
        t.put("ToNewBal", to.balance.toPlainString());
        t.put("Date", now());
        transfers.add(t);
        t.put("ToNewCr", credit(to.id).toPlainString());
        reply.put("Response", "Success");
        reply.put("Message", "Rs " + amount.toPlainString() + " transferred to " + to.name + " (" + type + ")");
        return reply;
    }

    /** The caller's transfers down the chain, to one receiver or ALL. */
    static List<Map<String, Object>> transferHistory(StandInServer server, Call call, String receiver) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : dated(call)) {
            if (!call.user.id.equals(t.get("From")) || !(receiver.isEmpty() || receiver.equalsIgnoreCase("ALL") || receiver.equals(t.get("To")))) {
                continue;
            }
            User to = server.user((String) t.get("To"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ReceiverId", to.id);
            row.put("Amount", t.get("Amount"));
            row.put("Type", t.get("Type"));
            row.put("Name", to.name);
            row.put("FirmName", to.firm);
            row.put("RetailerOldBal", t.get("ToOldBal"));
            row.put("RetailerCurrentBal", t.get("ToNewBal"));
            row.put("RetailerOldCr", t.get("ToOldCr"));
            row.put("RetailerCurrentCr", t.get("ToNewCr"));
            row.put("Date", t.get("Date"));
            row.put("DealerOldBal", t.get("FromOldBal"));
            row.put("DealerCurrentBal", t.get("FromNewBal"));
            rows.add(row);
        }
        if (rows.isEmpty()) { // the transfer report reads a row with an empty ReceiverId as "nothing found"
            rows.add(Collections.singletonMap("ReceiverId", ""));
        }
        return rows;
    }

    /** Funds the caller received; type Master/Admin keeps those of one kind of sender. */
    static List<Map<String, Object>> receiveReport(StandInServer server, Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : dated(call)) {
            if (!call.user.id.equals(t.get("To")) || !(call.param("type").isEmpty() || call.param("type").equalsIgnoreCase(senderRole(server, t)))) {
                continue;
            }
            User from = server.user((String) t.get("From"));
            Map<String, Object> row = creditRow(server, t, (String) t.get("From"));
            row.put("ReceiveFrom", t.get("From"));
            row.put("OldRemain", t.get("ToOldBal"));
            row.put("Amount", t.get("Amount"));
            row.put("NewRemain", t.get("ToNewBal"));
            row.put("Type", t.get("Type"));
            row.put("Remark", t.get("Remark"));
            row.put("Name", from == null ? "Admin" : from.name);
            rows.add(row);
        }
        return rows;
    }

    /** A report row about one transfer, describing the other party. */
    static Map<String, Object> creditRow(StandInServer server, Map<String, Object> t, String party) {
        User u = server.user(party);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Name", u == null ? "Admin" : u.name);
        row.put("Email", u == null ? adminProfile.get("Email") : u.email);
        row.put("FirmName", u == null ? adminProfile.get("firmName") : u.firm);
        row.put("Remain", t.get("ToNewBal"));
        row.put("BalanceType", t.get("Type"));
        row.put("Credit", t.get("Amount"));
        row.put("Date", t.get("Date"));
        return row;
    }

    static List<Map<String, Object>> retailerTransferReport(StandInServer server, Call call) {
        String other = call.param("remid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : dated(call)) {
            boolean sent = call.user.id.equals(t.get("From"));
            String party = (String) t.get(sent ? "To" : "From");
            User u = server.user(party);
            if ((!sent && !call.user.id.equals(t.get("To"))) || u == null || !u.role.equals("Retailer") || !call.user.role.equals("Retailer")
                    || !(other.isEmpty() || other.equalsIgnoreCase("ALL") || other.equalsIgnoreCase(party))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("OtherRetailer", party);
            row.put("Direction", sent ? "Sent" : "Received");
            row.put("Amount", t.get("Amount"));
            row.put("Date", t.get("Date"));
            row.put("Name", u.name);
            row.put("OldBal", t.get(sent ? "FromOldBal" : "ToOldBal"));
            row.put("NewBal", t.get(sent ? "FromNewBal" : "ToNewBal"));
            row.put("Remark", t.get("Remark"));
            rows.add(row);
        }
        return rows;
    }

    static Map<String, String> operator(Map<String, String> recharge) {
        for (Map<String, String> op : operators) {
            if (op.get("OperatorCode").equalsIgnoreCase(recharge.get("code")) || op.get("OperatorName").equalsIgnoreCase(recharge.get("Operator_name"))) {
                return op;
            }
        }
        return null;
    }

    /** The user's commission on one recharge of its network, from the operators file; none unless it succeeded. */
    static BigDecimal commission(User user, Map<String, String> recharge) {
        Map<String, String> op = operator(recharge);
        if (op == null || user.role.equalsIgnoreCase("Retailer") || !"SUCCESS".equalsIgnoreCase(recharge.get("Status"))) {
            return BigDecimal.ZERO.setScale(2);
        }
        String percent = op.get(user.role.equalsIgnoreCase("master") ? "MasterCommission" : "DealerCommission");
        return new BigDecimal(recharge.get("Recharge_amount")).multiply(new BigDecimal(percent))
                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
    }

    /** Recharges the retailers below the user made in the call's date range. */
    static List<Map<String, String>> networkRecharges(StandInServer server, User user, Call call) {
        List<String> network = network(server, user);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : new ArrayList<>(recharges)) {
            if (network.contains(r.get("user")) && inRange(r.get("Reqesttime"), call)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * Recharge history, newest first: a retailer's own, or a dealer's or master's network (all
     * retailers, one, or one dealer's, with its own commission), filtered by dates, status (Process
     * and Pending alike), number and operator.
     */
    static List<Map<String, String>> rechargeReport(StandInServer server, Call call) {
        User user = call.user;
        List<String> scope = user.role.equalsIgnoreCase("Retailer") ? Collections.singletonList(user.id) : network(server, user);
        String retailer = call.param("retailerid");
        String status = call.param("status");
        String operator = call.param("OperatorName");
        String number = call.param("rechargeNo");
        if (!(retailer.isEmpty() || retailer.equalsIgnoreCase("ALL") || scope.contains(retailer))) {
            throw new Refused(403, "Not your retailer");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : new ArrayList<>(recharges)) {
            String rowStatus = r.get("Status");
            if (!scope.contains(r.get("user")) || !(retailer.isEmpty() || retailer.equalsIgnoreCase("ALL") || retailer.equals(r.get("user"))
                    || retailer.equals(server.user(r.get("user")).parent)) || !inRange(r.get("Reqesttime"), call)
                    || !(status.isEmpty() || status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(rowStatus)
                    || (status.matches("(?i)process|pending") && rowStatus.matches("(?i)process|pending")))
                    || !(operator.isEmpty() || operator.equalsIgnoreCase("ALL") || operator.equalsIgnoreCase(r.get("code")) || operator.equalsIgnoreCase(r.get("Operator_name")))
                    || !(number.isEmpty() || number.equalsIgnoreCase("ALL") || number.equals(r.get("Recharge_number")))) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(r);
            if (!user.role.equalsIgnoreCase("Retailer")) {
                row.put("Commision", commission(user, r).toPlainString());
            }
            rows.add(0, row);
        }
        return rows;
    }

    /** Records a purchase order; the admin approves it outside the app. */
    static Map<String, Object> purchaseOrder(StandInServer server, Call call) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String to = call.param("PurchaseOrderTo");
        String type = call.param("Type");
        String account = to.equalsIgnoreCase("Distributor") ? call.param("ToAccountDealer") : call.param("ToAccountNumber");
        Map<String, String> bank = null;
        for (Map<String, String> b : banks) {
            if (b.get("Owner").equals("ADMIN") && b.get("AccountNumber").equals(account)) {
                bank = b;
            }
        }
        String problem = null;
        if (!to.equalsIgnoreCase("Admin") && !to.equalsIgnoreCase("Distributor")) {
            problem = "Select whom the order is for";
        } else if (to.equalsIgnoreCase("Admin") && type.equalsIgnoreCase("CASH") && bank == null) {
            problem = "Select an admin account";
        } else if (type.equalsIgnoreCase("CASH") && call.param("SlipNo").isEmpty()) {
            problem = "Enter the UTR / slip number";
        } else if (call.param("Amount").isEmpty() || StandInServer.money(call.param("Amount")).signum() <= 0) {
            problem = "Enter a valid amount";
        }
        if (problem != null) {
            reply.put("Response", "Failed");
            reply.put("Message", problem);
            return reply;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("OrderNo", "PO" + (5000 + purchaseOrders.size() + 1));
        order.put("Amount", StandInServer.money(call.param("Amount")).toPlainString());
        order.put("Status", "Pending");
        order.put("From", call.user.id);
        order.put("PayMentMode", type + (call.param("OrderType").startsWith("--") ? "" : " / " + call.param("OrderType")));
        order.put("UtrNo_SlipNo", call.param("SlipNo"));
        order.put("ToAccNo", account);
        order.put("FromAccNo", call.param("ThirdPartyAccount"));
        order.put("BankName", bank == null ? "" : bank.get("BankName"));
        order.put("BranchName", call.param("BranchName"));
        order.put("Details", call.param("Details"));
        order.put("RequestDate", now().replace('T', ' '));
        order.put("PurchaseOrderTo", to);
        purchaseOrders.add(order);
        reply.put("Response", "Success");
        reply.put("Message", "Purchase order " + order.get("OrderNo") + " sent to " + to);
        return reply;
    }
}
