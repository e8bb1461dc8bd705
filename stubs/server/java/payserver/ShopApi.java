/*
 * Stand-in backend calls of the shop and the PAN card service: the catalogue (standin/shop-catalogue.json),
 * each user's cart, orders that debit the wallet and lower the stock, the PSA registration, and
 * PAN token purchases (prices in standin/shop-pan.json) that debit the wallet and are listed by date,
 * and a placeholder picture for the products' photo paths.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payserver.StandInServer.Call;
import payserver.StandInServer.User;

class ShopApi {

    private JsonObject catalogue;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> vendors = new HashMap<>();
    /** Each user's cart: product id to quantity, in the order they were added. */
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private JsonObject pan;
    private final List<Map<String, String>> tokenPurchases = new ArrayList<>();

    static void register(StandInServer server) throws java.io.IOException {
        ShopApi shop = new ShopApi();
        shop.catalogue = read("/standin/shop-catalogue.json");
        for (JsonElement vendor : shop.catalogue.getAsJsonArray("vendors")) {
            shop.vendors.put(vendor.getAsJsonObject().get("VendorId").getAsString(), vendor.getAsJsonObject().get("Firmname").getAsString());
        }
        for (JsonElement product : shop.catalogue.getAsJsonArray("products")) {
            shop.products.put(product.getAsJsonObject().get("ProductID").getAsString(), product.getAsJsonObject());
        }
        shop.pan = read("/standin/shop-pan.json");

        // The image hosts of the products (http://image-host.example, and over HTTPS through
        // RetailerApi's image host www.paystore.example and www.cart-store.example, where the hosts
        // file maps them here): a placeholder picture at each product's photo path.
        byte[] picture;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/shop-product.png")) {
            picture = in.readAllBytes();
        }
        for (JsonObject product : shop.products.values()) {
            server.openRoute(product.get("Photo").getAsString().replace(" ", "%20").replaceAll("^/+", ""), call -> picture);
        }

        // The products of one sub-category, or all when none (or the text "null") is sent.
        server.route("api/ECOMM/Products", call -> {
            String subCatId = call.param("subCatId");
            JsonArray list = new JsonArray();
            for (JsonObject product : shop.products.values()) {
                if (subCatId.isEmpty() || subCatId.equals("null") || product.get("SubCatId").getAsString().equals(subCatId)) {
                    list.add(product);
                }
            }
            return reply("Success", list);
        });

        server.route("api/ECOMM/Catagory", call -> reply("Success", shop.catalogue.get("categories")));

        server.route("api/ECOMM/Cartcount", call -> reply("Success", String.valueOf(shop.cart(call).size())));

        server.route("api/ECOMM/ViewCart", call -> {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map.Entry<String, Integer> line : shop.cart(call).entrySet()) {
                JsonObject product = shop.products.get(line.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("productId", line.getKey());
                row.put("productName", product.get("Name").getAsString());
                row.put("imgUrl", product.get("Photo").getAsString());
                row.put("ListPrice", product.get("ListPrice").getAsString());
                row.put("satandardPrice", product.get("StandardPrice").getAsString());
                row.put("Qty", String.valueOf(line.getValue()));
                row.put("VenderFirmName", shop.vendors.get(product.get("VendorId").getAsString()));
                row.put("FullDescription", product.get("FullDescription").getAsString());
                lines.add(row);
            }
            return reply("Success", lines);
        });

        // One more of the product in the cart. Success answers the product and its vendor.
        server.route("api/ECOMM/AddToCart", call -> {
            String id = call.param("ProductId");
            JsonObject product = shop.products.get(id);
            if (product == null) {
                return failed("No such product");
            }
            shop.cart(call).merge(id, 1, Integer::sum);
            Map<String, Object> vendor = new LinkedHashMap<>();
            vendor.put("Firmname", shop.vendors.get(product.get("VendorId").getAsString()));
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("Product", product);
            message.put("Vendor", vendor);
            return reply("Success", message);
        });

        server.route("api/ECOMM/UpdateQTY", call -> {
            Map<String, Integer> cart = shop.cart(call);
            String id = call.param("productId");
            int qty;
            try {
                qty = Integer.parseInt(call.param("QTY").trim());
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (!cart.containsKey(id)) {
                return failed("The product is not in your cart");
            }
            if (qty < 1) {
                return failed("Invalid quantity");
            }
            cart.put(id, qty);
            return reply("Success", "Quantity updated");
        });

        server.route("api/ECOMM/RemoveCartItem", call -> {
            if (shop.cart(call).remove(call.param("productId")) == null) {
                return failed("The product is not in your cart");
            }
            return reply("Success", "Removed from your cart");
        });

        // Pays for the whole cart: the sum of price times quantity.
        server.route("api/ECOMM/doPayment", call -> {
            Map<String, Integer> cart = shop.cart(call);
            if (cart.isEmpty()) {
                return failed("Your cart is empty");
            }
            Map<String, Object> refused = shop.order(call.user, cart);
            if (refused != null) {
                return refused;
            }
            int lines = cart.size();
            cart.clear();
            return reply("Success", "Order placed for " + lines + " item(s). Balance: " + call.user.balance.toPlainString());
        });

        server.route("api/ECOMM/doSingleItemPayment", call -> {
            String id = call.param("productID");
            if (!shop.products.containsKey(id)) {
                return failed("No such product");
            }
            Map<String, Integer> one = new LinkedHashMap<>();
            one.put(id, 1);
            Map<String, Object> refused = shop.order(call.user, one);
            if (refused != null) {
                return refused;
            }
            return reply("Success", "Order placed. Balance: " + call.user.balance.toPlainString());
        });

        // The caller's PSA (UTI) registration.
        server.route("api/PAN/PencardRegisterInformation", call -> {
            JsonElement psa = shop.pan.getAsJsonObject("registered").get(call.user.id);
            return psa == null ? failed("You are not registered for the PAN card service")
                    : reply("Success", "PSA id " + psa.getAsString());
        });

        // Buys digital and physical PAN tokens at their prices.
        server.route("api/PAN/Pancardbuy", call -> {
            int digital, physical;
            try {
                digital = Integer.parseInt(call.param("digitalCount").trim());
                physical = Integer.parseInt(call.param("physicalCount").trim());
            } catch (NumberFormatException e) {
                return failed("Enter the number of tokens");
            }
            if (digital < 0 || physical < 0 || digital + physical == 0) {
                return failed("Enter the number of tokens");
            }
            BigDecimal amount = new BigDecimal(shop.pan.get("digitalPrice").getAsString()).multiply(BigDecimal.valueOf(digital))
                    .add(new BigDecimal(shop.pan.get("physicalPrice").getAsString()).multiply(BigDecimal.valueOf(physical)));
            User user = call.user;
            Map<String, String> purchase = new LinkedHashMap<>();
            purchase.put("UserId", user.id);
            purchase.put("Token", digital + " digital, " + physical + " physical");
            purchase.put("Amount", amount.toPlainString());
            purchase.put("RemPre", user.balance.toPlainString());
            purchase.put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (amount.compareTo(user.balance) > 0) {
                purchase.put("Status", "Failed");
                purchase.put("RemPost", user.balance.toPlainString());
                shop.tokenPurchases.add(purchase);
                return failed("Insufficient balance: the tokens cost " + amount.toPlainString());
            }
            user.balance = user.balance.subtract(amount);
            purchase.put("Status", "Success");
            purchase.put("RemPost", user.balance.toPlainString());
            shop.tokenPurchases.add(purchase);
            return reply("Success", digital + " digital and " + physical + " physical token(s) bought for " + amount.toPlainString());
        });

        // The caller's token purchases from one date to another (yyyy-MM-dd, the end excluded), newest first.
        server.route("api/PAN/TokenPurchaseReport", call -> {
            String status = call.param("ddl_status");
            String from = call.param("txt_frm_date");
            String to = call.param("txt_to_date");
            int top;
            try {
                top = Integer.parseInt(call.param("ddl_top").trim());
            } catch (NumberFormatException e) {
                top = Integer.MAX_VALUE;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = shop.tokenPurchases.size() - 1; i >= 0 && rows.size() < top; i--) {
                Map<String, String> purchase = shop.tokenPurchases.get(i);
                String day = purchase.get("Date").substring(0, 10);
                if (purchase.get("UserId").equals(call.user.id) && day.compareTo(from) >= 0 && day.compareTo(to) < 0
                        && (status.isEmpty() || status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(purchase.get("Status")))) {
                    rows.add(purchase);
                }
            }
            return rows;
        });
    }

    private Map<String, Integer> cart(Call call) {
        return carts.computeIfAbsent(call.user.id, id -> new LinkedHashMap<>());
    }

    /** Debits the products' price times quantity and lowers their stock; answers the refusal, or null. */
    private Map<String, Object> order(User user, Map<String, Integer> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JsonObject product = products.get(line.getKey());
            if (product.get("stock").getAsInt() < line.getValue()) {
                return failed("Only " + product.get("stock").getAsInt() + " of " + product.get("Name").getAsString() + " in stock");
            }
            total = total.add(new BigDecimal(product.get("StandardPrice").getAsString()).multiply(BigDecimal.valueOf(line.getValue())));
        }
        if (total.compareTo(user.balance) > 0) {
            return failed("Insufficient balance: the order costs " + total.toPlainString());
        }
        user.balance = user.balance.subtract(total);
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JsonObject product = products.get(line.getKey());
            product.addProperty("stock", product.get("stock").getAsInt() - line.getValue());
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("UserId", user.id);
            order.put("ProductID", line.getKey());
            order.put("Qty", line.getValue());
            order.put("Amount", new BigDecimal(product.get("StandardPrice").getAsString()).multiply(BigDecimal.valueOf(line.getValue())).toPlainString());
            order.put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            orders.add(order);
        }
        return null;
    }

    private static Map<String, Object> reply(String response, Object message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Response", response);
        reply.put("Message", message);
        return reply;
    }

    /** A refusal; AddToCartTask reads its text under "message", the other calls under "Message". */
    private static Map<String, Object> failed(String message) {
        Map<String, Object> reply = reply("Failed", message);
        reply.put("message", message);
        return reply;
    }

    private static JsonObject read(String resource) {
        try (InputStream in = StandInServer.class.getResourceAsStream(resource)) {
            return StandInServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(resource, e);
        }
    }
}
