// Stand-in for the game's server: its endpoints for products, orders, notify, coins, web pay and makeup orders.
// Each answer is computed from the request and the server's in-memory state.
//
// - The catalogue holds the products the billing stand-in (stubs/com/android/billingclient/api) sells,
//   at the same USD prices; each has the purchase option / base plan "base" that Play names, and a
//   discount price 20 % off.
// - An order is a map: orderId (from server.orderNumbers), account, serverId, roleId, productId,
//   quantity, customData, price, status ("created", "cancelled", "paid"), purchaseToken, notifies
//   (how many notifies it got), recorded (the game confirmed delivery through
//   save-iaa-recharge-record).
// - A Play purchase is checked as the billing stand-in signs it: the signature is Base64 of the
//   SHA-256 of the purchase JSON (standing in for Google's RSA signature), and the client sends that
//   signature Base64-encoded once more as dataSignnture.
// - NEO coins: GameServer.coinBalances holds each account's balance in hundredths of a coin
//   (a coin is worth one USD, as the client compares the balance with price * 100); a deduction
//   pays a created order from it, or answers 778 when it does not cover the order.
// - Web pay: the gateway answers, for an open order of that server and role, the address of
//   its checkout page, as the bare body the client opens in the browser.
// - Recharge: the sdk-oauth request on the fixed accounts host carries its sign and data as
//   URL-encoded form fields (no SIGN header); its answer is the bare address of the recharge page
//   for the session's account, or "" (the client then opens nothing).
package server;

import server.GameServer.Reply;
import server.GameServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PayEndpoints {
    private PayEndpoints() { }

    /** productId → {productId, title, price (USD), purchaseOptionId}. */
    static final Map<String, Map<String, Object>> CATALOGUE = new LinkedHashMap<>();
    /** orderId → order. */
    static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /** purchaseToken → the orderId it paid. */
    static final Map<String, String> REDEEMED = new ConcurrentHashMap<>();
    /** orderId → the delivery record the game sent (orders of other areas, e.g. ad orders, too). */
    static final Map<String, Map<String, Object>> RECORDS = new ConcurrentHashMap<>();

    static {
        product("com.example.neogame.gems_60", "60 Gems", 0.99);
        product("com.example.neogame.gems_300", "300 Gems", 4.99);
        product("com.example.neogame.sub.monthly", "Monthly Pass", 9.99);
    }

    private static void product(String id, String title, double price) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", id);
        product.put("title", title);
        product.put("price", price);
        product.put("purchaseOptionId", "base");
        CATALOGUE.put(id, product);
    }

    static void register(GameServer server) {
        server.define("payBusy", "0");  // google-notify: the first N notifies of each order get 101 (busy)
        server.onSigned("/v3/mini-sdk/common", PayEndpoints::common);
        server.onSigned("/v3/mini-sdk/get-product-by-google", PayEndpoints::productsByGoogle);
        server.onSigned("/v3/mini-sdk/product-list-by-google", PayEndpoints::productList);
        server.onSigned("/v3/mini-sdk/create-order", req -> createOrder(server, req));
        server.onSigned("/v3/order/cancel-order", PayEndpoints::cancelOrder);
        server.onSigned("/v3/order/google-notify", req -> googleNotify(server, req));
        server.onSigned("/v3/mini-sdk/get-makeup-order-list", PayEndpoints::makeupOrders);
        server.onSigned("/v3/mini-sdk/save-iaa-recharge-record", PayEndpoints::saveRecord);
        server.onSigned("/v3/mini-sdk/get-order-info", PayEndpoints::orderInfo);
        server.on("/stub/orders", PayEndpoints::stubOrders);
        server.onSigned("/v3/mini-sdk/get-neo-coin-balance", req -> coinBalance(server, req));
        server.onSigned("/v3/mini-sdk/deduction-neo-coin", req -> deductCoins(server, req));
        server.on("/payment/gateway/index", PayEndpoints::gateway);
        server.on("/client/sdk-oauth-url", PayEndpoints::sdkOauthUrl);
        server.on("/stub/coins", req -> stubCoins(server, req));
    }

    /** The check before a payment (and the questionnaire): the player's session is valid. */
    private static Reply common(Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", req.field("account"));
        data.put("serverId", req.field("serverId"));
        data.put("timestamp", GameServer.now());
        return Reply.ok(data);
    }

    /** The products sold through Google Play: [{productId, purchaseOptionId}]. */
    private static Reply productsByGoogle(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> product : CATALOGUE.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("productId", product.get("productId"));
            row.put("purchaseOptionId", product.get("purchaseOptionId"));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** The local prices: [{product_id, price, discountPrice}]. */
    private static Reply productList(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> product : CATALOGUE.values()) {
            double price = (Double) product.get("price");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("product_id", product.get("productId"));
            row.put("price", price);
            row.put("discountPrice", String.format(java.util.Locale.US, "%.2f", Math.floor(price * 80) / 100));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** A new order for a catalogue product, for the session's account and the given server and role. */
    private static Reply createOrder(GameServer server, Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(101, "token invalid");
        }
        Map<String, Object> product = CATALOGUE.get(req.field("productId"));
        if (product == null) {
            return Reply.fail(130, "product does not exist");
        }
        if (req.field("serverId").isEmpty() || req.field("roleId").isEmpty()) {
            return Reply.fail(131, "serverId or roleId missing");
        }
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("orderId", String.valueOf(server.orderNumbers.incrementAndGet()));
        order.put("account", req.field("account"));
        order.put("serverId", req.field("serverId"));
        order.put("roleId", req.field("roleId"));
        order.put("productId", product.get("productId"));
        order.put("quantity", req.field("quantity").isEmpty() ? "1" : req.field("quantity"));
        order.put("customData", req.field("customData"));
        order.put("gameItemId", req.field("gameItemId"));
        order.put("price", product.get("price"));
        order.put("status", "created");
        order.put("notifies", 0);
        order.put("recorded", false);
        order.put("createdAt", GameServer.now());
        ORDERS.put((String) order.get("orderId"), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.get("orderId"));
        data.put("productId", order.get("productId"));
        data.put("price", order.get("price"));
        data.put("currency", "USD");
        return Reply.ok(data);
    }

    /** The player left the purchase: an unpaid order of the session's account is closed. */
    private static Reply cancelOrder(Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(101, "token invalid");
        }
        Map<String, Object> order = ORDERS.get(req.field("orderId"));
        if (order == null || !req.field("account").equals(order.get("account"))) {
            return Reply.fail(102, "order does not exist");
        }
        synchronized (order) {
            if ("paid".equals(order.get("status"))) {
                return Reply.fail(715, "order already completed");
            }
            order.put("status", "cancelled");
        }
        return Reply.ok(view(order));
    }

    /**
     * A Play purchase for an order: 0 when it checks out and pays the order (an order the player
     * left earlier is paid too, the purchase went through after all); 715 when this purchase already
     * paid it; 128 when another purchase paid it; 101 while busy (setting payBusy); other codes when
     * the purchase does not check out or names no order of this account.
     */
    private static Reply googleNotify(GameServer server, Req req) throws Exception {
        if (!"1".equals(req.field("type"))) {
            return Reply.fail(132, "notify type not supported");
        }
        String purchaseData = req.field("purchaseData");
        String signature = new String(Base64.getMimeDecoder().decode(req.field("dataSignnture")), StandardCharsets.UTF_8).trim();
        // Google Play signs the purchase JSON with the app's RSA key, and the signature is checked
        // as SHA1withRSA against the app's public key; this stub instead expects the Base64
        // SHA-256 digest of the JSON, so it checks no key.
        String expected = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(signature)) {
            return Reply.fail(133, "purchase signature invalid");
        }
        Map<String, Object> purchase = GameServer.parseObject(purchaseData);
        String token = String.valueOf(purchase.get("purchaseToken"));
        if (!req.field("orderId").equals(String.valueOf(purchase.get("obfuscatedProfileId")))
                || !req.field("productId").equals(String.valueOf(purchase.get("productId")))
                || !"0".equals(String.valueOf(purchase.get("purchaseState")))) {
            return Reply.fail(134, "purchase does not match the request");
        }
        Map<String, Object> order = ORDERS.get(req.field("orderId"));
        if (order == null || !order.get("account").equals(String.valueOf(purchase.get("obfuscatedAccountId")))) {
            return Reply.fail(102, "order does not exist");
        }
        if (!order.get("productId").equals(purchase.get("productId"))) {
            return Reply.fail(103, "product does not match the order");
        }
        synchronized (order) {
            int notifies = (Integer) order.get("notifies") + 1;
            order.put("notifies", notifies);
            if (notifies <= number(server.setting("payBusy"))) {
                return Reply.fail(101, "system busy, please try again");
            }
            if ("paid".equals(order.get("status"))) {
                return token.equals(order.get("purchaseToken"))
                        ? Reply.fail(715, "order already completed")
                        : Reply.fail(128, "order already paid by another purchase");
            }
            if (REDEEMED.putIfAbsent(token, (String) order.get("orderId")) != null) {
                return Reply.fail(128, "purchase already used");
            }
            order.put("status", "paid");
            order.put("purchaseToken", token);
            order.put("paidAt", GameServer.now());
        }
        return Reply.ok(view(order));
    }

    /** Paid orders of the session's account (on its server) that the game has not confirmed yet. */
    private static Reply makeupOrders(Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(req.field("account"))) {
            boolean sameServer = req.field("serverId").isEmpty() || req.field("serverId").equals(order.get("serverId"));
            if ("paid".equals(order.get("status")) && !Boolean.TRUE.equals(order.get("recorded")) && sameServer) {
                list.add(view(order));
            }
        }
        if (list.isEmpty()) {
            // The client reads an empty list as "null" (NeoUtils.decryptFromBase64), so none is a
            // code of its own, shown to nobody (type 0).
            Reply none = Reply.fail(140, "No orders to restore");
            none.type = 0;
            return none;
        }
        Reply reply = Reply.ok(list);
        reply.msg = list.size() + " order(s) restored";
        return reply;
    }

    /** The game delivered an order: it leaves the makeup list. */
    private static Reply saveRecord(Req req) {
        String orderId = req.field("orderId");
        if (orderId.isEmpty() || req.field("account").isEmpty()) {
            return Reply.fail(131, "orderId or account missing");
        }
        Map<String, Object> order = ORDERS.get(orderId);
        if (order != null && !order.get("account").equals(req.field("account"))) {
            return Reply.fail(102, "order does not exist");
        }
        if (order != null) {
            order.put("recorded", true);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("orderId", orderId);
        record.put("account", req.field("account"));
        record.put("deviceId", req.field("deviceId"));
        record.put("time", GameServer.now());
        RECORDS.put(orderId, record);
        return Reply.ok(record);
    }

    /** An order's state for the client's polling: 0 paid (with the order), 802 unknown, 141 closed, 801 not paid yet. */
    private static Reply orderInfo(Req req) {
        Map<String, Object> order = ORDERS.get(req.field("orderId"));
        Map<String, Object> adOrder = AdEndpoints.ORDERS.get(req.field("orderId"));
        if (order == null && adOrder != null && adOrder.get("account").equals(req.field("account"))) {
            // A rewarded-ad order: nothing to pay, the ad was watched.
            Map<String, Object> data = new LinkedHashMap<>(adOrder);
            data.put("orderId", req.field("orderId"));
            return Reply.ok(data);
        }
        if (order == null || !order.get("account").equals(req.field("account"))) {
            return Reply.fail(802, "order does not exist");
        }
        if ("cancelled".equals(order.get("status"))) {
            return Reply.fail(141, "order closed");
        }
        if (!"paid".equals(order.get("status"))) {
            return Reply.fail(801, "order not paid yet");
        }
        return Reply.ok(view(order));
    }

    /** Not the real server's: lets a test read the orders of an account (oldest first). */
    private static Reply stubOrders(Req req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(req.field("account"))) {
            list.add(new LinkedHashMap<>(order));
        }
        return Reply.ok(list);
    }

    /** The session's NEO coin balance (hundredths); the stand-in grants no points. */
    private static Reply coinBalance(GameServer server, Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("NeoCoinBalance", server.coinBalances.getOrDefault(req.field("account"), 0L));
        data.put("PointValance", 0);
        return Reply.ok(data);
    }

    /** Pays an open order of the session's account with its coins: 0 paid, 778 when they do not cover it. */
    private static Reply deductCoins(GameServer server, Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        String account = req.field("account");
        Map<String, Object> order = ORDERS.get(req.field("orderId"));
        if (order == null || !account.equals(order.get("account"))) {
            return Reply.fail(102, "order does not exist");
        }
        long cost = Math.round((Double) order.get("price") * 100) * Math.max(1, number(String.valueOf(order.get("quantity"))));
        long left;
        synchronized (order) {
            if (!"created".equals(order.get("status"))) {
                return Reply.fail(715, "order already completed");
            }
            synchronized (server.coinBalances) {
                long balance = server.coinBalances.getOrDefault(account, 0L);
                if (balance < cost) {
                    return Reply.fail(778, "NEO coin balance too low");
                }
                left = balance - cost;
                server.coinBalances.put(account, left);
            }
            order.put("status", "paid");
            order.put("paidWith", "coins");
            order.put("paidAt", GameServer.now());
        }
        Map<String, Object> data = view(order);
        data.put("NeoCoinBalance", left);
        return Reply.ok(data);
    }

    /** Web pay: the checkout page of an open order of that server and role, as the bare body. */
    private static Reply gateway(Req req) {
        Map<String, Object> order = ORDERS.get(req.field("order_id"));
        if (order == null || !req.field("server_id").equals(order.get("serverId")) || !req.field("role_id").equals(order.get("roleId"))) {
            return Reply.fail(102, "order does not exist");
        }
        if (!"created".equals(order.get("status"))) {
            return Reply.fail(715, "order already completed");
        }
        return Reply.raw("http://" + req.header("Host") + "/payment/gateway/checkout?order_id=" + order.get("orderId")
                + "&amount=" + order.get("price") + "&currency=USD&op_id=" + enc(req.field("op_id")) + "&game_id=" + enc(req.field("game_id")));
    }

    /**
     * Recharge (GameServer opened the form's sign and data): the recharge page of the session's
     * account with a one-time code.
     */
    private static Reply sdkOauthUrl(Req req) {
        if (req.key == null || AccountEndpoints.sessionAccount(req) == null) {
            return Reply.raw("");
        }
        return Reply.raw("https://" + req.header("Host").replaceAll(":443$", "") + "/client/sdk-oauth?code=" + UUID.randomUUID()
                + "&account=" + enc(req.field("account")) + "&urlInt=" + enc(req.field("urlInt")) + "&isGame=" + enc(req.field("isGame"))
                + "&ignoreSwitch=" + enc(req.field("ignoreSwitch")) + "&lang=" + enc(req.form.getOrDefault("lang", "")));
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** Not the real server's: sets an account's coin balance (a recharge or a spend made elsewhere), or reads it. */
    private static Reply stubCoins(GameServer server, Req req) {
        String account = req.field("account");
        if (!req.field("balance").isEmpty()) {
            server.coinBalances.put(account, number(req.field("balance")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", account);
        data.put("NeoCoinBalance", server.coinBalances.getOrDefault(account, 0L));
        return Reply.ok(data);
    }

    private static List<Map<String, Object>> ordersOf(String account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ORDERS.values()) {
            if (order.get("account").equals(account)) {
                list.add(order);
            }
        }
        list.sort(Comparator.comparingLong(order -> Long.parseLong((String) order.get("orderId"))));
        return list;
    }

    /** What the client is told of an order. */
    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[] {"orderId", "productId", "quantity", "customData", "price", "serverId", "roleId", "status"}) {
            data.put(key, order.get(key));
        }
        data.put("currency", "USD");
        return data;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
