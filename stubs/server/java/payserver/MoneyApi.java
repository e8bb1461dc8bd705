/*
 * Stand-in backend calls of money transfer (IMPS/DMT): the DMT status and paid service, senders
 * and beneficiaries per channel (dmt1 = the "...1" paths, dmt2 = the plain ones), the OTPs that
 * confirm them, the bank directory, account verification, the transfer itself with its report,
 * and the wallet-to-bank unload. Seeded from standin/money-services.json and money-banks.json.
 * Each OTP is made here, kept with its request and written to the log, as no SMS can be sent.
 */
package payserver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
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

/**
 * Keeps every sender, beneficiary, pending OTP, transfer and unload request in static in-memory
 * collections, so register has to run first to load the seed before any route can use the limits,
 * branches or charges. Senders are keyed by channel and mobile, so one number is a separate sender
 * on dmt1 and on dmt2, and a single counter numbers the OTP, sender, beneficiary and transaction
 * ids alike. A sender or beneficiary becomes usable only after verifyOtp matches and removes the
 * OTP that registerSender or addBeneficiary made, and a transfer is refused while its
 * beneficiary's status is still empty. Verification fees, transfers and unloads are debited from
 * the caller's balance when they are accepted, through record or unload.
 */
public class MoneyApi {
    static final String PAID_OFF = "Your Paid Service is Not Active but Your DMT Status is On.";

    public static class Service {
        public String user, price, bankName, bankAccount, ifsc;
        public boolean dmt, paid;
    }

    static class Branch {
        String bank, ifsc, branch;
        int accountLength;
    }

    static class Seed {
        List<Service> services;
        Map<String, String> limits;
        String partLimit, verifyFee;
        List<Map<String, String>> unloadCharges;
        List<Branch> branches;
        List<String> down;
    }

    static class Sender {
        String channel, mobile, name, surname, pincode, id, kycstatus = "0";
        boolean registered;
        BigDecimal consumed = BigDecimal.ZERO.setScale(2);
        final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    }

    static class Beneficiary {
        String id, name, account, ifsc, bank, status = "";
    }

    static class Otp {
        String id, code, channel, mobile, action, beneficiaryId;
    }

    static class Transfer {
        String id, bankRef, common, retailer, sender, account, receiver, bank, ifsc, type, status;
        BigDecimal amount, charge, pre, post;
        Date date;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Seed seed;
    /** The paid-service state of each user, by user id. */
    public static final Map<String, Service> services = new LinkedHashMap<>();
    private static final Map<String, Sender> senders = new LinkedHashMap<>();
    private static final Map<String, Otp> otps = new LinkedHashMap<>();
    private static final List<Transfer> transfers = new ArrayList<>();
    private static final List<Map<String, Object>> unloads = new ArrayList<>();
    private static int counter = 1000;

    /** The code of the last OTP made for this mobile number, as the log shows it. */
    public static synchronized String lastOtp(String mobile) {
        String code = null;
        for (Otp otp : otps.values()) {
            if (otp.mobile.equals(mobile)) {
                code = otp.code;
            }
        }
        return code;
    }

    static void register(final StandInServer server) throws java.io.IOException {
        seed = read("/standin/money-services.json");
        Seed banks = read("/standin/money-banks.json");
        seed.branches = banks.branches;
        seed.down = banks.down;
        for (Service service : seed.services) {
            services.put(service.user, service);
        }

        server.route("api/data/DMTStatusCheck", call -> {
            Service service = services.get(call.user.id);
            if (service == null || !service.dmt) {
                return reply("Failed", "Your DMT Status is Off. Please contact your distributor.");
            }
            return service.paid ? reply("Success", "DMT is active") : reply("Failed", PAID_OFF);
        });
        server.route("api/data/PurchaseDMTService", call -> {
            Service service = services.get(call.user.id);
            if (service == null || !service.dmt) {
                return reply("Failed", "Your DMT Status is Off. Please contact your distributor.");
            }
            if (service.paid) {
                return reply("Failed", "The paid service is already active");
            }
            BigDecimal price = StandInServer.money(service.price);
            if (call.user.balance.compareTo(price) < 0) {
                return reply("Failed", "Insufficient balance: the service costs " + price);
            }
            call.user.balance = call.user.balance.subtract(price);
            service.paid = true;
            return reply("Success", "DMT paid service activated, " + price + " debited");
        });

        for (final String channel : new String[]{"dmt1", "dmt2"}) {
            final String v = channel.equals("dmt1") ? "1" : "";
            server.route("api/Money/GetBeneficiaryList" + v, call -> senderReply(channel, call.param("sender_number")));
            server.route("api/Money/RegisterMobileForIMPS" + v, call -> registerSender(channel, call));
            server.route("api/Money/VerifiyOTP_ToAddNewMobile" + v, MoneyApi::verifyOtp);
            server.route("api/Money/AddNewRecipient" + v, call -> addBeneficiary(channel, call));
            server.route("api/Money/BeneficiaryRegistrationResendOTP" + v, call -> {
                Sender sender = sender(channel, call.param("Mobile"));
                Beneficiary beneficiary = sender == null ? null : sender.beneficiaries.get(call.param("beneficiaryid"));
                if (beneficiary == null) {
                    return failure("No such beneficiary");
                }
                return otpReply(newOtp(channel, sender.mobile, "add", beneficiary.id), beneficiary.id);
            });
            server.route("api/Money/DeleteReceipent" + v, call -> {
                Sender sender = sender(channel, call.param("Mobile"));
                Beneficiary beneficiary = sender == null ? null : sender.beneficiaries.get(call.param("beneficiaryid"));
                if (beneficiary == null) {
                    return addinfo("1", "ERR", "No such beneficiary", null);
                }
                return otpReply(newOtp(channel, sender.mobile, "delete", beneficiary.id), beneficiary.id);
            });
            server.route("api/Money/MasterIfsc" + v, call -> masterIfsc(channel, call.param("AccountNo")));
            server.route("api/Money/GetBankDown" + v, call -> {
                String bank = call.param("bankname").trim();
                boolean down = seed.down.stream().anyMatch(bank::equalsIgnoreCase);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("RESULT", down ? "1" : "0");
                reply.put("ADDINFO", down ? bank + " is down" : bank + " is up");
                return reply;
            });
            server.route("api/Money/mmmn2" + v, call -> verifyAccount(channel, call));
            server.route("api/Money/yyyy2" + v, call -> transfer(channel, call));
            server.route("api/Money/GetBeneIMPSReport" + v, MoneyApi::report);
        }

        server.route("api/Money/UploadSenderKyc", call -> {
            boolean stored = false;
            for (Sender sender : senders.values()) {
                if (sender.mobile.equals(call.param("Mobile")) && sender.registered && !call.param("image").isEmpty()) {
                    sender.kycstatus = "Pending";
                    stored = true;
                }
            }
            return stored ? reply("Success", "KYC document " + call.param("code") + " received") : reply("Failed", "No sender or no document");
        });

        server.route("api/data/WalletToBankAmountTransfer", call -> Collections.singletonMap("Report", seed.unloadCharges));
        server.route("api/data/AddWalletToBankRequest", MoneyApi::unload);
        server.route("api/data/WalletUnloadReport", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : unloads) {
                String day = ((String) row.get("RequestDate")).substring(0, 10);
                if (row.get("User").equals(call.user.id) && day.compareTo(call.param("txt_frm_date")) >= 0
                        && day.compareTo(call.param("txt_to_date")) <= 0) {
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? "[]" : Collections.singletonMap("Report", rows);
        });
    }

    private static Seed read(String name) throws java.io.IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return StandInServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
    }

    private static Sender sender(String channel, String mobile) {
        return senders.get(channel + ":" + mobile);
    }

    private static String next(String prefix) {
        return prefix + (++counter);
    }

    private static Map<String, Object> reply(String response, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Response", response);
        reply.put("Message", message);
        return reply;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RESULT", "1");
        reply.put("ADDINFO", message);
        return reply;
    }

    private static Map<String, Object> addinfo(String result, String code, String status, Object data) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("statuscode", code);
        info.put("status", status);
        info.put("data", data);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RESULT", result);
        reply.put("ADDINFO", info);
        return reply;
    }

    private static BigDecimal limit(String channel) {
        return StandInServer.money(seed.limits.get(channel));
    }

    private static Otp newOtp(String channel, String mobile, String action, String beneficiaryId) {
        Otp otp = new Otp();
        otp.id = next("OTP");
        otp.code = String.format("%06d", RANDOM.nextInt(1000000));
        otp.channel = channel;
        otp.mobile = mobile;
        otp.action = action;
        otp.beneficiaryId = beneficiaryId;
        otps.put(otp.id, otp);
        System.out.println("[stand-in] OTP " + otp.code + " for " + mobile + " (" + channel + ", " + action
                + (beneficiaryId.isEmpty() ? " sender" : " beneficiary " + beneficiaryId) + ", request " + otp.id + ")");
        return otp;
    }

    private static Map<String, Object> otpReply(Otp otp, String beneficiaryId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("beneficiary", Collections.singletonMap("id", beneficiaryId));
        data.put("otpReference", otp.id);
        return addinfo("0", "TXN", "OTP sent to " + otp.mobile, data);
    }

    /** The sender with limits and beneficiaries; a POST (the balance refresh) gets CardDetail too. */
    private static Map<String, Object> senderReply(String channel, String mobile) {
        Sender sender = sender(channel, mobile);
        if (sender == null || !sender.registered) {
            return addinfo("1", "RNF", "Sender " + mobile + " is not registered", null);
        }
        BigDecimal remaining = limit(channel).subtract(sender.consumed);
        Map<String, Object> remitter = new LinkedHashMap<>();
        remitter.put("id", sender.id);
        remitter.put("name", sender.name + " " + sender.surname);
        remitter.put("mobile", sender.mobile);
        remitter.put("consumedlimit", sender.consumed.toPlainString());
        remitter.put("remaininglimit", remaining.toPlainString());
        remitter.put("kycstatus", sender.kycstatus);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Beneficiary b : sender.beneficiaries.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", b.id);
            row.put("name", b.name);
            row.put("account", b.account);
            row.put("ifsc", b.ifsc);
            row.put("status", b.status);
            row.put("bank", b.bank);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remitter", remitter);
        data.put("beneficiary", list);
        Map<String, Object> reply = addinfo("0", "TXN", "Sender found", data);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("Balance", sender.consumed.toPlainString());
        card.put("RemitLimitAvailable", remaining.toPlainString());
        ((Map<String, Object>) reply.get("ADDINFO")).put("CardDetail", card);
        return reply;
    }

    private static Object registerSender(String channel, Call call) {
        String mobile = call.param("Mobile");
        if (!mobile.matches("[6-9][0-9]{9}") || call.param("Name").trim().isEmpty() || call.param("surname").trim().isEmpty()
                || !call.param("pincode").matches("[1-9][0-9]{5}")) {
            return failure("Enter a valid mobile number, name and 6-digit pin code");
        }
        Sender sender = sender(channel, mobile);
        if (sender != null && sender.registered) {
            return failure("Sender " + mobile + " is already registered");
        }
        if (sender == null) {
            sender = new Sender();
            sender.channel = channel;
            sender.mobile = mobile;
            sender.id = next("R");
            senders.put(channel + ":" + mobile, sender);
        }
        sender.name = call.param("Name").trim();
        sender.surname = call.param("surname").trim();
        sender.pincode = call.param("pincode");
        Otp otp = newOtp(channel, mobile, "add", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remitter", Collections.singletonMap("id", sender.id));
        data.put("otpReference", otp.id);
        return addinfo("0", "TXN", "OTP sent to " + mobile, data);
    }

    /** Any channel's path: the OTP request says which channel, sender and beneficiary it is for. */
    private static Object verifyOtp(Call call) {
        Otp otp = otps.get(call.param("RequestId"));
        if (otp == null || !otp.mobile.equals(call.param("Mobile")) || !otp.action.equalsIgnoreCase(call.param("Action"))
                || !otp.code.equals(call.param("OTP")) || !otp.beneficiaryId.equals(call.param("beneficiaryid"))) {
            return addinfo("1", "ERR", "OTP Mismatch", null);
        }
        otps.remove(otp.id);
        Sender sender = sender(otp.channel, otp.mobile);
        if (otp.beneficiaryId.isEmpty()) {
            sender.registered = true;
            return addinfo("0", "TXN", "Sender " + sender.mobile + " registered", null);
        }
        if (otp.action.equals("delete")) {
            Beneficiary removed = sender.beneficiaries.remove(otp.beneficiaryId);
            return addinfo("0", "TXN", "Beneficiary " + removed.name + " deleted", null);
        }
        Beneficiary beneficiary = sender.beneficiaries.get(otp.beneficiaryId);
        beneficiary.status = "Verified";
        return addinfo("0", "TXN", "Beneficiary " + beneficiary.name + " verified", null);
    }

    private static Object addBeneficiary(String channel, Call call) {
        Sender sender = sender(channel, call.param("Mobile"));
        if (sender == null || !sender.registered || !sender.id.equals(call.param("remitterid"))) {
            return failure("Sender not registered on this channel");
        }
        String account = call.param("AccountNo").trim();
        String ifsc = call.param("IFSC").trim().toUpperCase();
        Branch branch = seed.branches.stream().filter(b -> b.ifsc.equals(ifsc)).findFirst().orElse(null);
        if (!account.matches("[0-9]{9,18}") || branch == null || call.param("Name").trim().isEmpty()) {
            return failure("Enter a valid account number, IFSC and name");
        }
        for (Beneficiary b : sender.beneficiaries.values()) {
            if (b.account.equals(account) && b.ifsc.equals(ifsc)) {
                return failure("This account is already a beneficiary");
            }
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = next("B");
        beneficiary.name = call.param("Name").trim();
        beneficiary.account = account;
        beneficiary.ifsc = ifsc;
        beneficiary.bank = branch.bank;
        sender.beneficiaries.put(beneficiary.id, beneficiary);
        return otpReply(newOtp(channel, sender.mobile, "add", beneficiary.id), beneficiary.id);
    }

    /** The branches of the banks whose account numbers have this length; dmt1 answers as the API, dmt2 as "nonapi". */
    private static Object masterIfsc(String channel, String account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Branch b : seed.branches) {
            if (account.matches("[0-9]+") && b.accountLength == account.length()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(channel.equals("dmt1") ? "bank_name" : "bankname", b.bank + " - " + b.branch);
                row.put(channel.equals("dmt1") ? "branch_ifsc" : "ifsccode", b.ifsc);
                rows.add(row);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("statuscode", rows.isEmpty() ? "ERR" : channel.equals("dmt1") ? "TXN" : "nonapi");
        reply.put("data", rows);
        return reply;
    }

    private static Object verifyAccount(String channel, Call call) {
        User user = call.user;
        if (!user.id.equals(call.param("mal"))) {
            throw new Refused(403, "Not your account");
        }
        Sender sender = sender(channel, call.param("mb"));
        Beneficiary b = sender == null ? null : sender.beneficiaries.get(call.param("cd"));
        if (b == null || !b.account.equals(call.param("bno")) || !b.ifsc.equalsIgnoreCase(call.param("iff"))) {
            return failure("No such beneficiary account");
        }
        BigDecimal fee = StandInServer.money(seed.verifyFee);
        if (user.balance.compareTo(fee) < 0) {
            return failure("Insufficient balance for the verification fee");
        }
        record(user, sender, b, "IMPS_VERIFY", "Success", fee, BigDecimal.ZERO.setScale(2), b.bank, null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("verification_status", "VERIFIED");
        data.put("benename", b.name.toUpperCase());
        return addinfo("0", "TXN", "Account verified", data);
    }

    private static Transfer record(User user, Sender sender, Beneficiary b, String type, String status, BigDecimal amount,
                                   BigDecimal charge, String bank, String common) {
        Transfer t = new Transfer();
        t.id = next("TX");
        t.bankRef = String.format("%012d", Math.abs((long) (t.id + b.account).hashCode()) + counter);
        t.common = common == null ? t.id : common;
        t.retailer = user.id;
        t.sender = sender.mobile;
        t.account = b.account;
        t.receiver = b.name;
        t.bank = bank;
        t.ifsc = b.ifsc;
        t.type = type;
        t.status = status;
        t.amount = amount;
        t.charge = charge;
        t.pre = user.balance;
        user.balance = user.balance.subtract(amount).subtract(charge);
        t.post = user.balance;
        t.date = new Date();
        transfers.add(t);
        return t;
    }

    private static BigDecimal charge(BigDecimal part) {
        BigDecimal onePercent = part.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        return onePercent.max(new BigDecimal("10.00"));
    }

    /** Checks PIN, beneficiary, balance and the sender's limit, then sends in parts of at most partLimit. */
    private static Object transfer(String channel, Call call) {
        User user = call.user;
        Sender sender = sender(channel, call.param("snn"));
        Beneficiary b = sender == null ? null : sender.beneficiaries.get(call.param("eee"));
        String mode = call.param("peee").equalsIgnoreCase("NEFT") ? "NEFT" : "IMPS";
        BigDecimal amount;
        try {
            amount = StandInServer.money(call.param("ttt"));
        } catch (Refused e) {
            amount = BigDecimal.ZERO.setScale(2);
        }
        List<BigDecimal> parts = new ArrayList<>();
        BigDecimal partLimit = StandInServer.money(seed.partLimit);
        for (BigDecimal left = amount; left.signum() > 0; left = left.subtract(partLimit)) {
            parts.add(left.min(partLimit));
        }
        BigDecimal charges = BigDecimal.ZERO.setScale(2);
        for (BigDecimal part : parts) {
            charges = charges.add(charge(part));
        }
        String refused = null;
        if (!user.id.equals(call.param("umm")) || !user.pin.equals(call.param("nnn"))) {
            refused = "Invalid PIN";
        } else if (b == null || b.status.isEmpty() || !b.account.equals(call.param("nttt"))) {
            refused = "Beneficiary not verified";
        } else if (amount.signum() <= 0) {
            refused = "Invalid amount";
        } else if (user.balance.compareTo(amount.add(charges)) < 0) {
            refused = "Insufficient balance";
        } else if (limit(channel).subtract(sender.consumed).compareTo(amount) < 0) {
            refused = "Sender's monthly limit exceeded";
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Accountno", call.param("nttt"));
        reply.put("Ifsccode", call.param("fggg"));
        reply.put("BankName", call.param("bnm"));
        reply.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (refused != null) {
            reply.put("TotalAmount", "0.00");
            rows.add(row(amount, "Failed", refused));
        } else {
            String common = next("CT");
            for (BigDecimal part : parts) {
                Transfer t = record(user, sender, b, mode, mode.equals("IMPS") ? "Success" : "Pending", part, charge(part), call.param("bnm"), common);
                rows.add(row(part, t.status, t.bankRef));
            }
            sender.consumed = sender.consumed.add(amount);
            reply.put("TotalAmount", amount.add(charges).toPlainString());
        }
        reply.put("data", rows);
        return reply;
    }

    private static Map<String, Object> row(BigDecimal amount, String status, String bankRef) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Amount", amount.toPlainString());
        row.put("Status", status);
        row.put("bankrefid", bankRef);
        return row;
    }

    /** The caller's transfers from txt_frm_date to txt_to_date (days, both included), newest first. */
    private static Object report(Call call) {
        User user = call.user;
        if (!user.id.equals(call.param("Id"))) {
            throw new Refused(403, "Not your account");
        }
        String status = call.param("status");
        int top = call.param("top").matches("[0-9]+") ? Integer.parseInt(call.param("top")) : 100;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0 && rows.size() < top; i--) {
            Transfer t = transfers.get(i);
            String d = day.format(t.date);
            if (!t.retailer.equals(user.id) || d.compareTo(call.param("txt_frm_date")) < 0 || d.compareTo(call.param("txt_to_date")) > 0
                    || !(status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(t.status))) {
                continue;
            }
            BigDecimal net = t.charge.divide(new BigDecimal("1.18"), 2, BigDecimal.ROUND_HALF_UP);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Email", user.email);
            row.put("Mobile", user.mobile);
            row.put("Frmname", user.firm);
            row.put("TransactionId", t.id);
            row.put("BankRefId", t.bankRef);
            row.put("RetailerName", user.name);
            row.put("Sender", t.sender);
            row.put("AccountNo", t.account);
            row.put("Receiver", t.receiver);
            row.put("BankName", t.bank);
            row.put("IFSC", t.ifsc);
            row.put("Amount", t.amount.toPlainString());
            row.put("Status", t.status);
            row.put("Income", "0.00");
            row.put("TransactionDeviceType", "APP");
            row.put("TransactionType", t.type);
            row.put("charge", t.charge.toPlainString());
            row.put("Total", t.amount.add(t.charge).toPlainString());
            row.put("SharingPre", "0");
            row.put("SharingRupees", "0.00");
            row.put("GST", t.charge.subtract(net).toPlainString());
            row.put("TDS", "0.00");
            row.put("REM_Remain_Pre", t.pre.toPlainString());
            row.put("REM_Remain_Post", t.post.toPlainString());
            row.put("responsediff", "1");
            row.put("CustomerFeeNetAmount", net.toPlainString());
            row.put("CustomerFeeGST", t.charge.subtract(net).toPlainString());
            row.put("CommonTranid", t.common);
            row.put("M_Date", stamp.format(t.date));
            rows.add(row);
        }
        return rows;
    }

    /** A wallet-to-bank request: the slab's charge for the type, both debited at once. */
    private static Object unload(Call call) {
        User user = call.user;
        Service service = services.get(user.id);
        BigDecimal amount;
        try {
            amount = StandInServer.money(call.param("Amount"));
        } catch (Refused e) {
            return reply("Failed", "Invalid amount");
        }
        String type = call.param("Type").equalsIgnoreCase("Tatkal") ? "Tatkal" : "General";
        BigDecimal charge = null;
        for (Map<String, String> slab : seed.unloadCharges) {
            if (amount.compareTo(new BigDecimal(slab.get("AmtFrom" + type))) >= 0 && amount.compareTo(new BigDecimal(slab.get("AmtTo" + type))) <= 0) {
                charge = StandInServer.money(slab.get("charge" + type));
            }
        }
        if (service == null || charge == null) {
            return reply("Failed", service == null ? "No bank account on record" : "Amount outside the charge table");
        }
        if (user.balance.compareTo(amount.add(charge)) < 0) {
            return reply("Failed", "Insufficient balance");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("User", user.id);
        row.put("BankName", service.bankName);
        row.put("BankAccount", service.bankAccount);
        row.put("IfscCode", service.ifsc);
        row.put("Amount", amount.toPlainString());
        row.put("ProcessingCharge", charge.toPlainString());
        row.put("TransferType", type);
        row.put("Status", "Pending");
        row.put("RemPre", user.balance.toPlainString());
        user.balance = user.balance.subtract(amount).subtract(charge);
        row.put("RemPost", user.balance.toPlainString());
        row.put("RequestDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        unloads.add(row);
        return reply("Success", "Request for " + amount + " to " + service.bankName + " placed, charge " + charge);
    }
}
