/*
 * Tests the pay path from NeoManager calls to the events the game records. Progress is read from
 * three places: Host's order records for the account, the NeoSDK log lines (notify reply codes,
 * query counts, notices), and purchases queried from Play with a separate client. Each test logs
 * in through loggedIn, which sets the account field that later order lookups use. Static throttles
 * are cleared before each test, and owned purchases are consumed after it, so every test starts
 * with no purchases.
 */
package neo.test;

import static neo.test.Host.count;
import static neo.test.Host.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.neogame.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginManager;
import app.pay.GooglePayManager;
import app.pay.PayManager;
import neo.sdk.ClientOrderStore;
import neo.sdk.LoginDialog2;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * Product list, Google Play purchase, purchase recovery, makeup orders and consumeOrder,
 * client-pay order polling: from the example game (logged in as a guest, its
 * server chosen) against the server and billing stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends GameTest {
    /**
     * A product that is consumed after it is paid, unlike SUB below, which stays owned.
     */
    private static final String GEMS = "com.example.neogame.gems_60";
    private static final String SUB = "com.example.neogame.sub.monthly";

    /**
     * Set by loggedIn and by the offline test. Host.orders and Host.lastOrder look orders up by
     * it.
     */
    private String account;

    @Before
    public void newProcess() throws Exception {
        // The SDK's tap throttles are process-wide; each test is a new start.
        Host.set(GooglePayManager.class, null, "lastClickTime", 0L);
        Host.set(NeoUtils.class, null, "lastClickTime", 0L);
        // Cleared so a purchase left unfinished by an earlier test does not block this test's pay.
        GooglePayManager.getInstance().isInPay = false;
        Host.set(LoginManager.class, LoginManager.getInstance(), "userInfo", null);  // nobody logged in yet
    }

    @After
    public void reset() throws Exception {
        // Consumes every in-app and subscription purchase still owned, through a client separate
        // from the SDK's.
        for (String type : new String[] {BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            for (Purchase purchase : owned(type)) {
                playClient().consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (r, t) -> { });
            }
        }
        // Runs the main looper so the async consumes started above get to run before the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game started, logged in as a guest, and its player on server 1. */
    private MainActivity loggedIn() throws Exception {
        game = Host.startGame();
        MainActivity g = game.get();
        Host.loginAsGuest(g);
        account = new JSONObject(Host.loginResult(g)).getString("account");
        // The game sets its player's server once it is chosen ("game data").
        NeoManager.getInstance().setServerData("1", "Server 1");
        return g;
    }

    private static Map<String, Object> order(String productId) {
        // The game's pay request: product id, quantity "1" and custom data, all as strings.
        Map<String, Object> order = new HashMap<>();
        order.put("productId", productId);
        order.put("quantity", "1");
        order.put("customData", "role-7:chest");
        return order;
    }

    /** A paid purchase of productId through NeoManager.pay; returns its order id. */
    private String paidOrder(MainActivity g, String productId) throws Exception {
        // Recorded first so that the wait below needs a new onPaySuccess and not one from earlier
        // in the test.
        long before = count(g, "onPaySuccess");
        // Only the next purchase flow ends paid. Without this call a purchase ends unpaid, as in
        // the tests that expect 1903001.
        BillingClient.setNextPurchasePaid(true);
        NeoManager.getInstance().pay(order(productId));
        Host.waitFor(() -> count(g, "onPaySuccess") > before);
        JSONObject last = Host.lastOrder(account);
        // Confirms the server's latest order for this account is the one just paid.
        assertEquals(productId, last.getString("productId"));
        return last.getString("orderId");
    }

    @Test
    public void productListHasTheStoresDetailsAndTheLocalPrices() throws Exception {
        // With the map empty, a price above 0 can only have come from this test's getProductList.
        Host.set(PayManager.class, PayManager.getInstance(), "priceMap", new HashMap<>());  // no local prices yet
        MainActivity g = loggedIn();
        NeoManager.getInstance().getProductList();
        Host.waitFor(() -> count(g, "onProductList ") > 0 && PayManager.getInstance().getPrice(GEMS) > 0);
        String list = g.events.stream().filter(e -> e.startsWith("onProductList ")).findFirst().get();
        assertTrue(list, list.contains("{\"productId\":\"" + GEMS + "\",\"type\":\"inapp\",\"price\":\"$0.99\"")
                && list.contains("\"title\":\"300 Gems\""));
        // The local price of gems_300 is filled in even though that product is not checked in the
        // event text.
        assertEquals(4.99, PayManager.getInstance().getPrice("com.example.neogame.gems_300"), 0.001);

        // With none of them on Play, the SDK's own list goes to the game, each product once every time.
        BillingClient.setCatalogue("[]");
        try {
            // Starts at 2 because the first list event has already been counted. Each pass must
            // add exactly one event, up to 6 in total.
            for (int call = 2; call <= 6; call++) {
                // Advances the main clock by 301 s, past the 300 s that the list stays valid.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));  // the list is 5 minutes old
                Thread.sleep(1100);  // the call's own tap throttle
                NeoManager.getInstance().getProductList();
                // Copied into an effectively final local so the lambda can use it.
                long calls = call;
                Host.waitFor(() -> count(g, "onProductList ") == calls);
            }
        } finally {
            // Restored in finally so a failure here does not leave later tests with an empty
            // catalogue.
            BillingClient.setCatalogue(BillingClient.DEFAULT_CATALOGUE);
        }
        for (String each : g.events) {
            if (each.startsWith("onProductList ")) {
                List<String> ids = new ArrayList<>();
                Matcher m = Pattern.compile("\"productId\":\"([^\"]+)\"").matcher(each);
                while (m.find()) {
                    ids.add(m.group(1));
                }
                // Every productId in one event must be distinct. For example, ids [a, b, a] give a
                // set of 2 against a list of 3, and the test fails.
                assertEquals(each, new HashSet<>(ids).size(), ids.size());
            }
        }
    }

    @Test
    public void purchaseUnpaidFailsAndCancelsTheOrderPaidIsNotifiedConsumedAndPaid() throws Exception {
        MainActivity g = loggedIn();
        NeoManager.getInstance().pay(order(GEMS));
        // No setNextPurchasePaid, so Play ends the purchase unpaid and the game hears 1903001.
        Host.waitFor(() -> count(g, "onPayFailed 1903001") == 1);
        Host.waitFor(() -> "cancelled".equals(Host.lastOrder(account).optString("status")));
        String cancelled = Host.lastOrder(account).getString("orderId");

        Thread.sleep(1100);  // the pay call's own tap throttle
        String paid = paidOrder(g, GEMS);
        // The paid order's id is exactly one higher than the cancelled one's, both read as
        // numbers.
        assertEquals(Long.parseLong(cancelled) + 1, Long.parseLong(paid));
        assertEquals("paid", Host.lastOrder(account).getString("status"));
        // An empty owned list shows the paid purchase was consumed.
        Host.waitFor(() -> owned(BillingClient.ProductType.INAPP).isEmpty());
    }

    @Test
    public void payRefusedOfflineWithoutSessionOrWithoutServer() throws Exception {
        // Built directly instead of through Host.startGame, so nobody is logged in for the first
        // pay.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity g = game.get();
        NeoManager.getInstance().pay(order(GEMS));  // nobody logged in yet
        assertTrue(notice("[pay] Not logged in yet"));

        Host.loginAsGuest(g);
        account = new JSONObject(Host.loginResult(g)).getString("account");
        int before = Host.orders(account).length();
        // With empty server data the pay is refused with the same notice as when nobody is logged
        // in.
        NeoManager.getInstance().setServerData("", "");  // no game data: the player's server is not set
        Thread.sleep(1100);
        // Clearing the log means notice below can only match a line from this pay call.
        ShadowLog.clear();
        NeoManager.getInstance().pay(order(GEMS));
        assertTrue(notice("[pay] Not logged in yet"));

        NeoManager.getInstance().setServerData("1", "Server 1");
        ConnectivityManager cm = g.getSystemService(ConnectivityManager.class);
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NeoManager.getInstance().pay(order(GEMS));
        Host.waitFor(() -> count(g, "onPayFailed -1 Poor network connection") == 1);
        assertEquals("Poor network connection. Please try again.", ShadowToast.getTextOfLatestToast());
        // An offline pay creates no order on the server.
        assertEquals(before, Host.orders(account).length());
        // The prefix "19" matches any code from the 19xxxxx family, such as 1903001, so none of
        // them may be reported here.
        assertEquals(0, count(g, "onPayFailed 19"));
    }

    @Test
    public void unknownProductAndASecondPayWhileOneIsUnderWayAreRefused() throws Exception {
        MainActivity g = loggedIn();
        int before = Host.orders(account).length();
        // An id that is not in the catalogue fails with 1903007 before any purchase starts.
        NeoManager.getInstance().pay(order("com.example.neogame.gems_999"));
        Host.waitFor(() -> count(g, "onPayFailed 1903007") == 1);

        Thread.sleep(1100);
        NeoManager.getInstance().pay(order(GEMS));
        // The first pay's isInPay is set before the second tap.
        Host.waitFor(() -> GooglePayManager.getInstance().isInPay);
        // The player taps Pay again while the first purchase is still under way (the main
        // looper is not run meanwhile, so the first stays before Play).
        Thread.sleep(1100);
        NeoManager.getInstance().pay(order(GEMS));
        Thread.sleep(1000);  // its precheck comes back
        // The second pay is refused with 1903009. The first pay, which was never made paid, later
        // ends with 1903001.
        Host.waitFor(() -> count(g, "onPayFailed 1903009") == 1 && count(g, "onPayFailed 1903001") == 1);
        // Only the first pay created an order.
        assertEquals(before + 1, Host.orders(account).length());
    }

    @Test
    public void notifyRepliesDecideRetryConsumeOrRequery() throws Exception {
        MainActivity g = loggedIn();
        Host.setting("payBusy", "2");  // the server answers the first two notifies of an order 101
        String paid = paidOrder(g, GEMS);
        // Two 101 replies and then a 0 mean three notifies for the one order, which the order's
        // "notifies" count confirms.
        assertEquals(List.of(101, 101, 0), notifyReplies());
        assertEquals(3, Host.lastOrder(account).getInt("notifies"));

        // A second purchase for the paid order: 128, consumed all the same, and Play asked again.
        comeBackLater();
        // A second paid purchase on Play carrying an order id that is already paid.
        BillingClient.addPaidPurchase(GEMS, account, paid);
        // The pause and resume makes the SDK query Play again and so find the added purchase.
        game.pause().resume();
        Host.waitFor(() -> notifyReplies().size() == 4 && owned(BillingClient.ProductType.INAPP).isEmpty());
        // The fourth reply is 128, and the purchase is still consumed.
        assertEquals(128, (int) notifyReplies().get(3));
        Host.waitFor(() -> count(g, "onPaySuccess") == 2);

        // A purchase for an order the server does not know: not consumed, Play asked again.
        comeBackLater();
        // "1" is an order id used for an order the server does not know.
        BillingClient.addPaidPurchase(GEMS, account, "1");
        long queries = queries();
        game.pause().resume();
        // Two more queries are counted after the 102 reply, and the purchase stays owned.
        Host.waitFor(() -> notifyReplies().size() == 5 && queries() == queries + 2);
        assertEquals(102, (int) notifyReplies().get(4));
        assertEquals(1, owned(BillingClient.ProductType.INAPP).size());
    }

    @Test
    public void subscriptionIsNotConsumedAndEachLaterQueryGets715() throws Exception {
        MainActivity g = loggedIn();
        paidOrder(g, SUB);
        // A paid subscription stays owned rather than being consumed.
        assertEquals(1, owned(BillingClient.ProductType.SUBS).size());

        comeBackLater();
        game.pause().resume();
        Host.waitFor(() -> count(g, "onPaySuccess") == 2);
        // The first notify replies 0. The query on resume notifies again and gets 715, and the
        // game still hears onPaySuccess a second time.
        assertEquals(List.of(0, 715), notifyReplies());
        assertEquals(1, owned(BillingClient.ProductType.SUBS).size());
    }

    @Test
    public void resumeDeliversAPurchaseThatWentThroughLater() throws Exception {
        MainActivity g = loggedIn();
        NeoManager.getInstance().pay(order(GEMS));
        Host.waitFor(() -> count(g, "onPayFailed 1903001") == 1 && "cancelled".equals(Host.lastOrder(account).optString("status")));
        // The player's payment went through after all (a slow card) while the game was away.
        BillingClient.addPaidPurchase(GEMS, account, Host.lastOrder(account).getString("orderId"));
        game.pause().resume();
        Host.waitFor(() -> count(g, "onPaySuccess") == 1);
        assertEquals("paid", Host.lastOrder(account).getString("status"));
        Host.waitFor(() -> owned(BillingClient.ProductType.INAPP).isEmpty());
    }

    @Test
    public void makeupOrdersReachTheGameAfterLoginAndConsumeOrderRecordsThem() throws Exception {
        // Turns on the makeup-order pass on the server side for this test.
        Host.setting("makeupOrder", "1");
        MainActivity g = loggedIn();
        // Advances the main clock 1 s so the pass after the first login has run before the order
        // is paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the pass 0.5 s after this login
        String paid = paidOrder(g, GEMS);

        // The player logs in again later: the makeup pass hands the game every paid order it has not confirmed.
        comeBackLater();
        LoginManager.getInstance().showLoginView(g);
        LoginDialog2 chooser = LoginDialog2.getInstance();
        Host.waitFor(() -> chooser.dialog != null && chooser.dialog.isShowing());
        // Logs in again as a guest through the chooser, which starts a new makeup pass.
        Host.button(chooser.dialog.getWindow().getDecorView(), "Guest").performClick();
        waitWithClock(() -> consumed(g, paid));

        // Confirms the delivered order. The server then marks it recorded.
        NeoManager.getInstance().consumeOrder(paid);
        Host.waitFor(() -> Host.lastOrder(account).optBoolean("recorded"));
    }

    @Test
    public void clientPayOrdersArePolledUntilConsumedOrRemoved() throws Exception {
        Host.setting("clientPay", "1");  // a client-pay game
        MainActivity g = loggedIn();
        // Client-pay orders are saved in a preferences file named after the account.
        SharedPreferences saved = g.getSharedPreferences("client_order_" + account, Context.MODE_PRIVATE);
        String paid = paidOrder(g, GEMS);
        Host.waitFor(() -> saved.contains(paid));
        waitWithClock(() -> consumed(g, paid));
        NeoManager.getInstance().consumeOrder(paid);
        // Checked right after consumeOrder without waiting, so the order has to be removed by the
        // call itself.
        assertFalse(saved.contains(paid));

        // An id the server has no order for: "9" followed by the last six digits of the clock. For
        // example, 5000123456 ms gives "9123456".
        String unknown = "9" + System.currentTimeMillis() % 1000000;
        ClientOrderStore.getInstance().saveOrder(g, unknown, "1");
        Host.waitFor(() -> saved.contains(unknown));
        // Polling drops an unknown order from the store on its own.
        waitWithClock(() -> !saved.contains(unknown));

        // An ad order (type "2") is only looked up.
        ClientOrderStore.getInstance().saveOrder(g, paid, "2");
        Host.waitFor(() -> notice("client iaa order: onComplete"));
    }

    private static boolean consumed(MainActivity g, String orderId) {
        // True once an onConsume event names this order id in its JSON.
        return g.events.stream().anyMatch(e -> e.startsWith("onConsume ") && e.contains("\"orderId\":\"" + orderId + "\""));
    }

    /** The player comes back after a while: the SDK's 2.5 s purchase-query throttle has passed. */
    private static void comeBackLater() throws Exception {
        // Clears the same static throttles as newProcess does.
        Host.set(GooglePayManager.class, null, "lastClickTime", 0L);
        Host.set(NeoUtils.class, null, "lastClickTime", 0L);
    }

    /** Whether the SDK's log has a line with this text. */
    private static boolean notice(String text) {
        return ShadowLog.getLogsForTag("NeoSDK").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** How many purchase queries the SDK made. */
    private static long queries() {
        // Each matching log line is one query of Play that the SDK made on resume.
        return ShadowLog.getLogsForTag("NeoSDK").stream().filter(l -> l.msg.contains("queryPurchases onResume billingClient != null!")).count();
    }

    /** The codes of the google-notify replies the SDK got, in order. */
    private static List<Integer> notifyReplies() {
        List<Integer> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NeoSDK")) {
            // Takes the digits after "code": in each notify result line. For example,
            // {"code":101,...} gives 101.
            Matcher m = Pattern.compile("notifyHttp result: \\{\"code\":(\\d+)").matcher(item.msg);
            if (m.find()) {
                codes.add(Integer.parseInt(m.group(1)));
            }
        }
        return codes;
    }

    // ---- Play (the billing stand-in, seen as another app's client would) ----

    private static BillingClient playClient() {
        // A new client on each call, with listeners that do nothing; it is returned without
        // waiting for setup to finish.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, l) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() { }

            @Override
            public void onBillingSetupFinished(BillingResult result) { }
        });
        return client;
    }

    /** The purchases of this type the player owns and has not consumed. */
    private static List<Purchase> owned(String type) {
        List<Purchase> out = new ArrayList<>();
        // An array, so the callback lambda can set the flag the wait below polls.
        boolean[] done = {false};
        playClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (r, list) -> {
            out.addAll(list);
            done[0] = true;
        });
        try {
            Host.waitFor(() -> done[0]);
        } catch (InterruptedException e) {
            // Rethrown unchecked because owned is called inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
