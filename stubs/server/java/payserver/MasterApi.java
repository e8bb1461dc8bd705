/*
 * Stand-in backend calls of the master's accounts: its dealers, fund transfer to a dealer and its
 * report, the funds it received, the credit and outstanding of its dealers, and commission per
 * operator. Transfers and reports are DealerApi's, shared with the dealer.
 */
package payserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payserver.StandInServer.User;

class MasterApi {

    static void register(final StandInServer server) {
        server.route("api/master/distibutorlist", call -> DealerApi.downLine(server, call.user));
        server.route("api/master/FundTransfer", call -> DealerApi.transfer(server, call, "master"));
        server.route("api/master/Fund_transfer_history", call -> DealerApi.transferHistory(server, call, call.param("dlmid")));
        server.route("api/master/BalanceReceive", call -> DealerApi.receiveReport(server, call));
        server.route("api/master/CreditorReportMaster", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : DealerApi.dated(call)) {
                if (call.user.id.equals(t.get("From")) && "Credit".equals(t.get("Type"))) {
                    rows.add(DealerApi.creditRow(server, t, (String) t.get("To")));
                }
            }
            return rows;
        });
        // Each dealer of the master with the credit it still owes.
        server.route("api/master/Show_Dealer_outstandingreport", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User dealer : server.users.values()) {
                BigDecimal credit = DealerApi.credit(dealer.id);
                if (!call.user.id.equals(dealer.parent) || credit.signum() == 0) {
                    continue;
                }
                String date = "";
                for (Map<String, Object> t : new ArrayList<>(DealerApi.transfers)) {
                    if (dealer.id.equals(t.get("To")) && "Credit".equals(t.get("Type"))) {
                        date = (String) t.get("Date");
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Name", dealer.name);
                row.put("Email", dealer.email);
                row.put("FirmName", dealer.firm);
                row.put("Remain", dealer.balance.toPlainString());
                row.put("BalanceType", "Credit");
                row.put("Credit", credit.toPlainString());
                row.put("Date", date);
                rows.add(row);
            }
            return rows;
        });
        server.route("api/data/MasterOpertorByCommission", call -> DealerApi.operators);
    }
}
