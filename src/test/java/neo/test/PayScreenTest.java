/*
 * Drives the SDK's pay flow end to end under Robolectric. Each test seeds server settings and the
 * account's coin balance on the stub server, then starts the example game logged in as a guest. It
 * calls the SDK's pay or recharge entry point and checks the screens, dialogs, started activities
 * and server order status that follow. @Before clears the process-wide singletons the pay flow
 * keeps, so one test's leftover screen, dialog, flag or login cannot leak into the next; @After
 * restores the game id that one test changes. The helpers poll the main looper for dialogs and
 * intents, because the SDK shows them asynchronously.
 */
package neo.test;

import static neo.test.Host.count;
import static neo.test.Host.tap;
import static neo.test.Host.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.example.neogame.MainActivity;
import com.fenlevo.ixdator.module.login.SupportActivity;
import com.ixsazo.neo_ui.NeoWebViewAct;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebSettings;

import app.login.LoginManager;
import app.pay.GooglePayManager;
import app.pay.NeoPayView;
import app.pay.PayManager;
import config.SdkConfig;
import neo.sdk.ActivityHolder;
import neo.sdk.BaseDialog;
import neo.sdk.PayDialog;
import neo.sdk3.NeoManager;

/**
 * Pay screen, NEO coins, web pay, recharge: from the example game, logged in as a
 * guest with its server chosen, against the server stand-in. The switches that offer web pay, NEO
 * coin pay and the discounts come from the init reply: each test turns on the server's settings
 * that its branch needs before the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest extends GameTest {
    /**
     * Product every test buys; loggedIn waits until both the SDK price and the Play purchase
     * option for it are loaded, so the pay screen has a price to show.
     */
    private static final String GEMS = "com.example.neogame.gems_60";

    /**
     * Account name of the current guest login, read from the login result; coins and
     * Host.lastOrder look up data on the stub server by it, so loggedIn must run before either is
     * used.
     */
    private String account;

    @Before
    public void newProcess() throws Exception {
        // Zeroes the static last-click time kept by GooglePayManager, so a purchase made by an
        // earlier test cannot count as recent for this one.
        Host.set(GooglePayManager.class, null, "lastClickTime", 0L);
        // A pay left in progress by an earlier test would stay flagged; the web pay test checks
        // that this flag turns false again after the wall is confirmed.
        GooglePayManager.getInstance().isInPay = false;
        // Singletons outlive a single test in this process, so the login, pay screen, activity
        // holder and both dialogs are dropped; payScreen(), tipDialog() and payWall() read these
        // fields and would otherwise find an old dialog still set.
        Host.set(LoginManager.class, LoginManager.getInstance(), "userInfo", null);
        NeoPayView.instance = null;
        ActivityHolder.instance = null;
        Host.set(PayManager.class, PayManager.getInstance(), "dialog", null);
        Host.set(NeoManager.class, NeoManager.getInstance(), "portraitTipView", null);
    }

    @After
    public void reset() {
        // The web pay test switches the game id to 187, and putting 1001 back keeps every later
        // test on the onPayResult path.
        SdkConfig.getInstance().setGameId("1001");
    }

    /**
     * The game started with the server's settings given as name, value pairs, logged in as a guest,
     * its player on server 1, the shop's prices loaded.
     */
    private MainActivity loggedIn(String... settings) throws Exception {
        // Settings come in name, value pairs, so an odd-length list throws
        // ArrayIndexOutOfBoundsException; they are set before the game starts because the switches
        // arrive in the init reply.
        for (int i = 0; i < settings.length; i += 2) {
            Host.setting(settings[i], settings[i + 1]);
        }
        game = Host.startGame();
        MainActivity g = game.get();
        Host.loginAsGuest(g);
        // The login result is JSON whose account field names the guest on the server.
        account = new JSONObject(Host.loginResult(g)).getString("account");
        // Chooses server 1 for the player before the product list is fetched.
        NeoManager.getInstance().setServerData("1", "Server 1");
        NeoManager.getInstance().getProductList();
        // Prices load asynchronously; waiting for both the SDK price and the Play option keeps the
        // first pay call from seeing a zero price or an empty option.
        Host.waitFor(() -> PayManager.getInstance().getPrice(GEMS) > 0 && !GooglePayManager.getInstance().getPurchaseOption(GEMS).isEmpty());
        // The empty loop drains every activity started during startup and login, so started()
        // later sees only the intents the test itself triggers.
        while (shadowOf(g).getNextStartedActivity() != null) { }
        return g;
    }

    /** The player buys the 60 gems through the SDK's pay call, as the game's shop does. */
    private static void buyGems() {
        Map<String, Object> order = new HashMap<>();
        order.put("productId", GEMS);
        order.put("quantity", "1");
        order.put("customData", "role-7:chest");
        // Clears the throttle before each pay, so back-to-back buyGems calls within one test are
        // each handled.
        Host.unthrottle();
        NeoManager.getInstance().pay(order);
    }

    private NeoPayView payScreen() throws InterruptedException {
        // The instance, its dialog and the dialog's showing state are all set asynchronously, so
        // all three are checked before returning.
        Host.waitFor(() -> NeoPayView.instance != null && NeoPayView.instance.dialog != null && NeoPayView.instance.dialog.isShowing());
        return NeoPayView.instance;
    }

    @Test
    public void payScreenOffersItsRowsSelectionSetsThePriceRulesOpenAndPayStartsTheChosenChannel() throws Exception {
        MainActivity g = loggedIn("webPay", "1", "bindMode", "1");  // web pay and NEO coin pay, with the pay screen
        coins(50);                      // less than the 0.99 the gems cost
        buyGems();
        NeoPayView screen = payScreen();
        // With both webPay and bindMode on, the screen is in NEO mode and shows all three rows.
        assertTrue(screen.isNeoMode && shown(screen.neoLayout) && shown(screen.quackLayout) && shown(screen.googlePayLayout));
        // Balances are kept in hundredths: 50 on the server reads as 0.50.
        assertEquals("Balance:0.50", screen.balanceView.getText().toString());
        coins(70);  // recharged in the browser: back in the game, the balance line follows
        // Pausing and resuming the activity makes the screen fetch the balance again, so 70
        // hundredths then shows as Balance:0.70.
        game.pause().resume();
        Host.waitFor(() -> "Balance:0.70".equals(screen.balanceView.getText().toString()));
        assertEquals(1, screen.payType);  // web pay comes selected
        assertEquals("USD 0.99", screen.priceView.getText().toString());
        // Each row formats the same 0.99 its own way: web pay as "USD 0.99", NEO coins as a bare
        // 0.99 with the coin icon, Google Play as "$0.99" with the icon hidden.
        tap(screen.neoLayout);
        assertEquals("0.99", screen.priceView.getText().toString());
        assertEquals(View.VISIBLE, screen.iconView.getVisibility());
        tap(screen.googlePayLayout);
        assertEquals("$0.99", screen.priceView.getText().toString());
        assertEquals(View.GONE, screen.iconView.getVisibility());

        // The link whose text starts with "Payment" opens the rules page in the SDK's web
        // activity, with the language as a query parameter.
        tap(text(screen.dialog.getWindow().getDecorView(), "Payment"));
        Intent rules = started(g, i -> i.getComponent() != null);
        assertEquals(NeoWebViewAct.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://www.company.example/site/rules?lang=en", rules.getStringExtra("url"));
        // A secure page loads no plain-HTTP parts, whose scripts could reach the bridge.
        NeoWebViewAct page = Robolectric.buildActivity(NeoWebViewAct.class, rules).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // The pay button is the price view's parent, so tapping it pays through whichever row is
        // selected.
        tap((View) screen.priceView.getParent());  // Pay, with Google Play chosen: Play's answer is unpaid
        // The failure must reach the game exactly once, and only then does the server's order turn
        // cancelled.
        waitWithClock(() -> count(g, "onPayFailed 1903001") == 1);
        Host.waitFor(() -> "cancelled".equals(Host.lastOrder(account).optString("status")));
    }

    @Test
    public void aRaisedNeoDiscountShowsTheOldRateStruckThrough() throws Exception {
        // NEO pay saves 15 %, up from 10 %
        loggedIn("webPay", "1", "bindMode", "1", "neoPayDiscount", "15", "neoPayDiscountBefore", "10");
        coins(50);
        buyGems();
        NeoPayView screen = payScreen();
        CharSequence text = screen.discountView.getText();
        // The old 10% and the new 15% are joined by a no-break space, and only one span in the
        // whole text strikes a part through.
        assertEquals("Save 10%\u00a015%", text.toString());
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), StrikethroughSpan.class).length);
        // The badge stays hidden here because discountPrice is not set.
        assertEquals(View.GONE, screen.badgeView.getVisibility());
        View content = ((ViewGroup) screen.dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The X is found by position, as the first child of the dialog's content root, so
        // reordering that layout breaks this tap.
        tap(((ViewGroup) content).getChildAt(0));  // the X
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void discountPricesShowOnTheNeoAndWebRowsWithTheirBadgesAndStruckPrices() throws Exception {
        // discount prices on (NEO pay at the server's discount price), web pay saves 20 %
        loggedIn("webPay", "1", "bindMode", "1", "neoPayDiscount", "15", "discountPrice", "1", "webPayDiscount", "20");
        coins(50);
        buyGems();
        NeoPayView screen = payScreen();
        assertEquals("Save 15% with NEO coins", screen.discountView.getText().toString());
        // With discountPrice on, the selected web row shows the discounted 0.79 and keeps the full
        // $0.99 in usdView beside it.
        assertEquals("USD 0.79", screen.priceView.getText().toString());  // web pay comes selected
        assertEquals("$0.99", screen.usdView.getText().toString());
        assertEquals(View.VISIBLE, screen.badgeView.getVisibility());
        assertTrue(shown(text(screen.quackLayout, "Save 20% with web pay")));
        // The NEO row shows the same pair without a currency: 0.79 beside 0.99.
        tap(screen.neoLayout);
        assertEquals("0.79", screen.priceView.getText().toString());
        assertEquals("0.99", screen.usdView.getText().toString());
        // Google Play has no discount, so both the badge and the full price are hidden.
        tap(screen.googlePayLayout);
        assertEquals(View.GONE, screen.badgeView.getVisibility());
        assertEquals(View.GONE, screen.usdView.getVisibility());
    }

    @Test
    public void coinsTooFewGoToPlayEnoughOpenTheCoinDialogWhoseConfirmDeductsOrOffersARecharge() throws Exception {
        MainActivity g = loggedIn("bindMode", "0");  // NEO coin pay on
        // 50 hundredths is below the 99 the gems cost, so no coin dialog is shown and the pay goes
        // to Play, which answers unpaid.
        coins(50);
        buyGems();
        waitWithClock(() -> count(g, "onPayFailed 1903001") == 1);  // straight to Play
        assertNull(tipDialog());

        // 500 hundredths covers 99, so the pay now stops at the coin dialog.
        coins(500);
        buyGems();
        Host.waitFor(() -> tipDialog() != null && tipDialog().isShowing());
        PayDialog closed = tipDialog();
        assertEquals(View.VISIBLE, closed.closeButton.getVisibility());
        tap(closed.closeButton);  // the X
        assertFalse(closed.isShowing());
        // Closing the coin dialog with its X counts as a failed pay, the second one in this test.
        assertEquals(2, count(g, "onPayFailed 1903001"));
        buyGems();
        // Every pay builds a new dialog object, so the wait compares against the closed one to
        // avoid matching it.
        Host.waitFor(() -> tipDialog() != closed && tipDialog().isShowing());
        PayDialog coinDialog = tipDialog();
        // The dialog text shows the balance of 500 hundredths as 5.00.
        assertTrue(coinDialog.contentView.getText().toString(), coinDialog.contentView.getText().toString().contains("5.00"));
        assertEquals("0.99", coinDialog.normalPriceTextView.getText().toString());
        // Confirming deducts the price on the server: 500 - 99 = 401, the order turns paid, and
        // the game gets reload.
        tap(coinDialog.okButton2);
        Host.waitFor(() -> g.events.contains("reload"));
        assertEquals(401, coins(-1));
        assertEquals("paid", Host.lastOrder(account).getString("status"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));  // the pay's 10 s in-pay guard
        // 100 covers 99 when the dialog opens, but the balance drops to 50 before confirming, so
        // the deduction fails and the recharge dialog appears; the balance stays 50 and the order
        // stays created.
        coins(100);
        buyGems();
        Host.waitFor(() -> tipDialog() != null && tipDialog() != coinDialog && tipDialog().isShowing());
        coins(50);  // spent elsewhere before the player confirms
        tap(tipDialog().okButton2);
        Host.waitFor(() -> ActivityHolder.instance.dialog != null && ActivityHolder.instance.dialog.isShowing());
        PayDialog recharge = ActivityHolder.instance.dialog;
        assertEquals("Your NEO coin balance is too low. Recharge now?", recharge.contentView.getText().toString());
        // The recharge dialog offers no X, only its buttons.
        assertEquals(View.GONE, recharge.closeButton.getVisibility());
        assertEquals(50, coins(-1));
        assertEquals("created", Host.lastOrder(account).getString("status"));
        tap(recharge.okButton2);
        // Confirming the recharge opens the browser on the sdk-oauth page and closes the dialog.
        Intent page = started(g, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("/client/sdk-oauth", page.getData().getPath());
        assertFalse(recharge.isShowing());
    }

    @Test
    public void webPayOpensTheGatewayPageAndThePayWallConfirmsByGameIdOrCancelsToSupport() throws Exception {
        MainActivity g = loggedIn("webPay", "1");  // web pay offered
        buyGems();
        NeoPayView screen = payScreen();
        // Without bindMode there is no NEO mode, and web pay comes selected.
        assertFalse(screen.isNeoMode);
        assertEquals(1, screen.payType);
        tap((View) screen.priceView.getParent());
        // Pay opens the browser on the gateway checkout path, with the order the server created
        // last as its order_id.
        Uri page = started(g, i -> Intent.ACTION_VIEW.equals(i.getAction())).getData();
        String orderId = Host.lastOrder(account).getString("orderId");
        assertEquals("/payment/gateway/checkout", page.getPath());
        assertEquals(orderId, page.getQueryParameter("order_id"));
        // The pay screen closes as soon as the wall opens.
        BaseDialog wall = payWall();
        assertFalse(screen.dialog.isShowing());
        assertEquals("Did you finish the payment in the browser?", wall.contentView.getText().toString());
        wall.okButton.performClick();  // game 1001: onPayResult
        Host.waitFor(() -> g.events.contains("onPayResult "));
        // Confirming the wall clears the in-pay flag.
        assertFalse(GooglePayManager.getInstance().isInPay);

        SdkConfig.getInstance().setGameId("187");  // a game below 188: onPayClosed
        // startPay takes the same order id directly and skips the pay screen; the browser intent
        // is drained before the wall is looked up.
        PayManager.getInstance().startPay(g, orderId, g);
        started(g, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        payWall().okButton.performClick();
        Host.waitFor(() -> g.events.contains("onPayClosed"));

        PayManager.getInstance().startPay(g, orderId, g);
        started(g, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        wall = payWall();
        Host.unthrottle();
        wall.cancelButton.performClick();
        // Cancelling reports a failure with its message and opens the support screen, then closes
        // the wall.
        Host.waitFor(() -> g.events.contains("onPayFailed 1903001 Payment failed"));
        assertEquals(SupportActivity.class.getName(), started(g, i -> i.getComponent() != null).getComponent().getClassName());
        assertFalse(wall.isShowing());
    }

    @Test
    public void rechargeOpensTheSdkOauthPageOfTheLoggedInAccount() throws Exception {
        game = Host.startGame();
        MainActivity g = game.get();
        NeoManager.getInstance().openRecharge(g, false);  // nobody logged in yet: nothing opens
        // The real sleep lets background work finish, and idling then runs what it posted, before
        // checking that nothing started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(g).getNextStartedActivity());
        // The first game is destroyed so loggedIn can build and track a fresh one in game.
        game.pause().stop().destroy();

        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Pixel \u00e9)");  // a WebView agent that is not plain ASCII
        MainActivity g2 = loggedIn();
        Host.unthrottle();
        NeoManager.getInstance().openRecharge(g2, false);
        // Even with a non-ASCII user agent, the page keeps its scheme, host and path, and the
        // account, urlInt, ignoreSwitch and lang query parameters.
        Uri page = started(g2, i -> Intent.ACTION_VIEW.equals(i.getAction())).getData();
        assertEquals("https", page.getScheme());
        assertEquals("accounts.sdk-host.example", page.getHost());
        assertEquals("/client/sdk-oauth", page.getPath());
        assertEquals(account, page.getQueryParameter("account"));
        assertEquals("1", page.getQueryParameter("urlInt"));
        assertEquals("1", page.getQueryParameter("ignoreSwitch"));
        assertEquals("en", page.getQueryParameter("lang"));
    }

    // ---- helpers ----

    private static PayDialog tipDialog() {
        // portraitTipView is private in NeoManager, so it is read by reflection; it stays null
        // until the SDK shows a tip dialog.
        try {
            Field f = NeoManager.class.getDeclaredField("portraitTipView");
            f.setAccessible(true);
            return (PayDialog) f.get(NeoManager.getInstance());
        } catch (ReflectiveOperationException e) {
            // The checked reflection exception is rethrown unchecked, so the lambdas passed to
            // Host.waitFor can call this helper.
            throw new IllegalStateException(e);
        }
    }

    private static BaseDialog payWall() throws InterruptedException {
        // The latest dialog must be a showing BaseDialog other than the pay screen's own dialog,
        // because that dialog also passes the first two checks.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != NeoPayView.instance.dialog);
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean shown(View view) {
        // A view removed from the tree counts as not shown, even when its visibility is still
        // VISIBLE.
        return view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null;
    }

    /** The first TextView under root whose text starts with prefix. */
    private static TextView text(View root, String prefix) {
        return (TextView) Host.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    /** The next activity the game started that matches, skipping others. */
    private static Intent started(MainActivity g, Predicate<Intent> match) throws InterruptedException {
        // A one-element array lets the lambda hand back the match, since a captured local must be
        // effectively final.
        Intent[] found = {null};
        Host.waitFor(() -> {
            // Every intent drained here is consumed, including non-matches, so a later call cannot
            // see them again.
            for (Intent i = shadowOf(g).getNextStartedActivity(); i != null; i = shadowOf(g).getNextStartedActivity()) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Sets the account's coin balance on the stand-in (hundredths), or with -1 reads it. */
    private long coins(long balance) {
        // A negative balance leaves the balance parameter off, so the stub only reports; the
        // reply's NeoCoinBalance comes back in hundredths, for example 401 after a 99 pay from
        // 500.
        JSONObject data = Host.stub("/stub/coins", "account=" + account + (balance < 0 ? "" : "&balance=" + balance)).optJSONObject("data");
        return data.optLong("NeoCoinBalance");
    }
}
