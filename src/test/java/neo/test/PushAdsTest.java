/*
 * Exercises the SDK's push, analytics and ad paths from the example game under Robolectric. It
 * covers local reminders stored in shared preferences and shown by the polling service, and FCM
 * tokens and messages handled by the messaging service. It checks that events are routed to
 * Adjust, Firebase Analytics and Facebook's AppEventsLogger, or else to the tracking host; it also
 * covers the Adjust id callback, ad revenue totalling, and rewarded, interstitial and web rewarded
 * ads. Most checks read the SDK's own log lines through ShadowLog, or what the stub server
 * recorded. The ad managers are process-wide, so @Before clears their loaded state; tests that
 * need ad settings log in and advance the main looper first.
 */
package neo.test;

import static neo.test.Host.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.example.neogame.MainActivity;
import com.fenlevo.ixdator.ad.neo.NeoRewardedActivity;
import com.fenlevo.ixdator.base.push.PollingService;
import com.fenlevo.ixdator.base.service.NeoMessagingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ad.tracker.AnalyticsManager;
import ads.InterstitialManager;
import ads.RewardedAdController;
import ads.RewardedAdManager;
import callback.AdIdCallback;
import clock.ClockUtil;
import config.AdConfig;
import iaa.IaaManager;
import ixdator.IxdaTor;
import listener.AdEventListener;
import neo.sdk.AdProduct;
import neo.sdk.ParamBuilder;
import neo.sdk.PushNotificationManager;
import neo.sdk3.NeoManager;

/** Local reminders, FCM push, analytics events, Adjust id, ads: from the example game. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsTest extends GameTest {
    @Before
    public void newProcess() throws Exception {
        // The ad managers are process-wide: each test starts with no ad loaded.
        Host.set(RewardedAdManager.class, RewardedAdManager.getInstance(), "ready", false);
        Host.set(IaaManager.class, IaaManager.getInstance(), "product", null);
    }

    private static List<String> logs(String tag) {
        // Returns only the message text for a tag; lines add up over the whole test unless
        // ShadowLog.clear is called.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String part) {
        // Counts lines that contain part anywhere, not exact matches, so part must be unique
        // enough to single one event out.
        return logs(tag).stream().filter(m -> m.contains(part)).count();
    }

    /** What the stand-in got so far: {"tracked": events by name, "views": web-ad views by unit}. */
    private static JSONObject served() {
        // An empty query asks the stub to report what it recorded so far.
        return Host.stub("/stub/ads", "").optJSONObject("data");
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void localRemindersAreStoredAndTheDueOnesShown() throws Exception {
        MainActivity g = startGame();
        // Each reminder at the time of day one minute ago (hour offset 8): modes 1 (seven daily),
        // 2 (two weekly) and other (once) store 7 + 2 + 1 entries; one of each is due now.
        int offset = 8;
        // Seconds since midnight at the given hour offset, minus one minute; at 00:00:30 UTC this
        // is (30 + 28800) % 86400 - 60 = 28770, that is 07:59:30.
        long time = (System.currentTimeMillis() / 1000 + offset * 3600) % 86400 - 60;
        // The first argument becomes the notification id, so these reminders later show as 11, 12
        // and 13; the sixth is the mode.
        NeoManager.getInstance().savePushData(11, "Daily", "Your energy is full", time, offset, 1, g.getPackageName());
        NeoManager.getInstance().savePushData(12, "Weekly", "The tournament starts", time, offset, 2, g.getPackageName());
        NeoManager.getInstance().savePushData(13, "Once", "Your castle is built", time, offset, 0, g.getPackageName());
        SharedPreferences store = g.getSharedPreferences("SPHelper_sp_main", Context.MODE_PRIVATE);
        // Saving is asynchronous, so the test waits for the entry count rather than asserting it.
        Host.waitFor(() -> store.getAll().size() == 10);

        // Under Robolectric, starting a service only records the intent, so the test builds the
        // service itself and runs one command to make it poll.
        NeoManager.getInstance().startPollingService();
        Intent started = shadowOf(g).getNextStartedService();
        assertEquals(PollingService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1);
        // Only the one due entry of each reminder is shown, so three notifications.
        Host.waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 3);

        Notification daily = shadowOf(notifications()).getNotification(11);
        assertEquals("Daily", daily.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("default", daily.getChannelId());
        assertNotNull(notifications().getNotificationChannel("default"));
        // Tapping a reminder opens the game's MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(daily.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Your castle is built", shadowOf(notifications()).getNotification(13).extras.getString(Notification.EXTRA_TEXT));
        // A shown entry is emptied; the later ones wait.
        Host.waitFor(() -> store.getAll().values().stream().filter(""::equals).count() == 3);
    }

    @Test
    public void fcmTokenIsKeptAndSentAndEachMessageKindNotifies() throws Exception {
        MainActivity g = startGame();
        // pushToken is shared singleton state; the finally block puts the earlier token back so
        // later tests are not affected, even when an assertion fails.
        String before = PushNotificationManager.getInstance().pushToken;
        try {
            // A NEW_TOKEN intent carrying a token extra is how a refreshed token reaches a
            // messaging service.
            Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-new-token");
            Robolectric.buildService(NeoMessagingService.class, token).create().startCommand(0, 1);
            assertEquals("fcm-new-token", PushNotificationManager.getInstance().pushToken);
            // Every request carries it as firebaseId.
            assertEquals("fcm-new-token", ParamBuilder.buildDeviceParams(g).get("firebaseId"));
        } finally {
            PushNotificationManager.getInstance().pushToken = before;
        }

        // A data-only message posts no notification.
        message(null, null);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // A webUrl key gets id 1001 on its own channel, and tapping it opens the URL in a browser
        // intent.
        message("webUrl", "https://www.company.example/sale");
        Notification web = shadowOf(notifications()).getNotification(1001);
        assertEquals("neo_channel_web", web.getChannelId());
        Intent opened = shadowOf(web.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.company.example/sale", opened.getDataString());

        // A url key gets id 0 on the default channel and opens the game with the URL in the NeoUrl
        // extra.
        message("url", "https://www.company.example/news");
        Notification url = shadowOf(notifications()).getNotification(0);
        assertEquals("default", url.getChannelId());
        assertNotNull(notifications().getNotificationChannel("default"));
        Intent toGame = shadowOf(url.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), toGame.getComponent().getClassName());
        assertEquals("https://www.company.example/news", toGame.getStringExtra("NeoUrl"));
        message("url", "https://www.company.example/event");  // a later one opens its own URL
        toGame = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("https://www.company.example/event", toGame.getStringExtra("NeoUrl"));

        // Any other key also takes id 0 and replaces the earlier one; it opens the game with the
        // message's title and no NeoUrl.
        message("other", "x");
        Notification plain = shadowOf(notifications()).getNotification(0);
        assertEquals("Hello other", plain.extras.getString(Notification.EXTRA_TITLE));
        Intent launcher = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertNull(launcher.getStringExtra("NeoUrl"));
    }

    /** Delivers an FCM message as the system does; key null sends a data-only message. */
    private static void message(String key, String value) {
        // Each key gets its own message id, and the gcm.notification extras supply the title and
        // body; with key null only a data field is sent.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m-" + key);
        if (key != null) {
            intent.putExtra("gcm.notification.title", "Hello " + key).putExtra("gcm.notification.body", "Body " + key).putExtra(key, value);
        } else {
            intent.putExtra("level", "3");
        }
        Robolectric.buildService(NeoMessagingService.class, intent).create().startCommand(0, 1);
        // Idling runs whatever the service posted, so its notification exists before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configuredEventsGoToAdjustFirebaseFacebookAndOthersToTheTrackingHost() throws Exception {
        MainActivity g = startGame();
        Map<String, Object> info = new HashMap<>();
        info.put("level", "3");
        // The Firebase log shows coins as the number 120, unquoted.
        info.put("coins", 120);  // a number among the game's params
        // dc_activation_log is configured for the three platforms: Adjust gets it under a token
        // starting neogameact, while Firebase and AppEventsLogger log it by name.
        NeoManager.getInstance().logEvent(g, "dc_activation_log", "", 1, info);
        Host.waitFor(() -> count("Adjust", "trackEvent AdjustEvent{token=neogameact") == 1);
        assertEquals(1, count("FirebaseAnalytics", "logEvent dc_activation_log"));
        assertEquals(1, count("FirebaseAnalytics", "\"coins\":120"));
        assertEquals(1, count("AppEventsLogger", "logEvent dc_activation_log"));

        // dc_level_up is not configured, so it goes only to the tracking host; Firebase gets
        // nothing and Adjust's count stays at the 1 from the first event.
        NeoManager.getInstance().logEvent(g, "dc_level_up", "lobby", 1, info);
        Host.waitFor(() -> served().optJSONObject("tracked").has("dc_level_up") && count("NeoSDK", "baLogEvent ali: status 200 success") > 0);
        assertEquals(0, count("FirebaseAnalytics", "dc_level_up"));
        assertEquals(1, count("Adjust", "trackEvent"));
    }

    @Test
    public void theCachedActivationIsHeldBackFromAdjustForTwoDaysAfterEnteringTheGame() throws Exception {
        MainActivity g = startGame();
        // Clearing the neo_clock preferences unsets the clock, so the test starts as if the game
        // had never been entered.
        IxdaTor.appContext.getSharedPreferences("neo_clock", Context.MODE_PRIVATE).edit().clear().commit();
        // Before the game is entered the clock is unset: the cached activation reaches Adjust
        // under the activation's name.
        NeoManager.getInstance().logEvent(g, "dc_activation_cache_log", "", 1, null);
        Host.waitFor(() -> count("Adjust", "callbackId=dc_activation_log") == 1);

        // Entering the game (trigger dc_enter_game) starts the clock.
        NeoManager.getInstance().logEvent(g, "dc_activation_log", "dc_enter_game", 1, null);
        Host.waitFor(() -> ClockUtil.getTimestamp() > 0);

        // Clearing the log leaves only events sent after entering the game in the counts below.
        ShadowLog.clear();
        Map<String, String> info = new HashMap<>();
        info.put("level", "3");
        NeoManager.getInstance().logEvent(g, "dc_activation_cache_log", "", 1, info);
        NeoManager.getInstance().logEvent(g, "dc_activation_log", "after_hold", 1, null);
        // Only after_hold reaches Adjust, so a single trackEvent shows that the cached activation
        // sent just before it was held back.
        Host.waitFor(() -> count("Adjust", "callbackId=after_hold") == 1);
        assertEquals(1, count("Adjust", "trackEvent"));
        // The other platforms still get it, renamed.
        assertEquals(1, count("FirebaseAnalytics", "logEvent dc_activation_log"));
    }

    @Test
    public void registerCallbackGetsTheAdjustId() throws Exception {
        MainActivity g = startGame();
        // A thread-safe list, because the callback may arrive on another thread while the test
        // polls.
        List<String> got = new CopyOnWriteArrayList<>();
        NeoManager.getInstance().registerCallback(new AdIdCallback() {
            @Override
            public void onSuccess(String adid) {
                got.add(adid);
            }

            @Override
            public void onError(int code, String msg) {
                got.add("error " + code);
            }
        });
        // Either outcome fills the list; the first entry must be a non-empty id and not an error.
        Host.waitFor(() -> !got.isEmpty());
        assertFalse(got.get(0).isEmpty());
        assertFalse(got.get(0).startsWith("error"));
        // It goes with the ad payloads and events.
        assertEquals(got.get(0), RewardedAdController.adjustId);
    }

    @Test
    public void revenueIsTotalledUntilItReachesOneCent() throws Exception {
        MainActivity g = startGame();
        SharedPreferences cache = g.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        // A fixed ad worth 0.004 per impression.
        MaxAd ad = new MaxAd() {
            public String getCreativeId() { return "c1"; }
            public String getNetworkName() { return "AppLovin"; }
            public String getAdUnitId() { return "neogame-rewarded"; }
            public double getRevenue() { return 0.004; }
            public MaxAdFormat getFormat() { return MaxAdFormat.REWARDED; }
            public String getPlacement() { return ""; }
        };
        AnalyticsManager.getInstance().trackAdRevenue(ad, g);
        AnalyticsManager.getInstance().trackAdRevenue(ad, g);
        // Two impressions total 0.004 + 0.004 = 0.008, below 0.01, so the sum is only stored and
        // no total event is logged.
        assertEquals(0.008f, cache.getFloat("TaichiTroasCache", 0), 0.0001f);
        assertEquals(0, count("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        AnalyticsManager.getInstance().trackAdRevenue(ad, g);
        // The third makes 0.012, which reaches 0.01: Total_Ads_Revenue_001 is logged once and the
        // stored total goes back to 0.
        assertEquals(0f, cache.getFloat("TaichiTroasCache", -1), 0f);
        assertEquals(1, count("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        // Every impression is still reported on its own, to both Firebase and Adjust.
        assertEquals(3, count("FirebaseAnalytics", "logEvent ad_impression"));
        assertEquals(3, count("Adjust", "trackAdRevenue"));
    }

    @Test
    public void interstitialLoadsAndIsReadyAfterItsLoadEvent() throws Exception {
        MainActivity g = startGame();
        AdProduct product = new AdProduct();
        product.unitId = "neogame-interstitial";
        List<Integer> events = new ArrayList<>();
        // The listener receives int codes, and the first code after loading is 0.
        InterstitialManager.getInstance().loadAd(g, product, events::add);
        // Not loaded yet.
        assertFalse(InterstitialManager.getInstance().isAdReady());
        Host.waitFor(() -> !events.isEmpty());
        assertEquals(0, (int) events.get(0));
        assertTrue(InterstitialManager.getInstance().isAdReady());
        // A product without a unit keeps the loaded ad.
        InterstitialManager.getInstance().loadAd(g, new AdProduct(), events::add);
        assertTrue(InterstitialManager.getInstance().isAdReady());
    }

    /** Logs in as a guest and lets the login's delayed tasks run (the ad settings load a second later). */
    private MainActivity startLoggedIn() throws InterruptedException {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        // Three seconds covers the ad settings that load one second after login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return g;
    }

    private static AdProduct rewarded(String unitId) {
        AdProduct product = new AdProduct();
        product.unitId = unitId;
        product.name = "Chest";
        product.sourceChannel = "1";
        return product;
    }

    /** The game's ad listener: each event joins the game's callbacks as "onAdEvent code". */
    private static AdEventListener adEvents(MainActivity g) {
        // Matches the string format that the game's other callbacks use in g.events, so adFlow can
        // order them together.
        return (code, msg) -> g.events.add("onAdEvent " + code);
    }

    /** The ad events and consumed orders the game got, in order. */
    private static List<String> adFlow(MainActivity g) {
        // onConsume lines carry a varying JSON payload, so they are reduced to the bare word, and
        // the order of events can be compared as a list.
        return g.events.stream().filter(e -> e.startsWith("onAdEvent") || e.startsWith("onConsume"))
                .map(e -> e.startsWith("onConsume") ? "onConsume" : e).collect(Collectors.toList());
    }

    private static JSONObject consumed(MainActivity g) throws Exception {
        // Takes the first onConsume line and parses the JSON after its prefix; get() throws when
        // there is none, so call it only after waiting for one.
        String line = g.events.stream().filter(e -> e.startsWith("onConsume ")).findFirst().get();
        return new JSONObject(line.substring("onConsume ".length()));
    }

    @Test
    public void rewardedAdIsOrderedShownAndItsOrderReportedOnClose() throws Exception {
        MainActivity g = startLoggedIn();
        // Without the adCallbackReward setting userEarnedAd is false, and the order is consumed
        // only after events 2 and 3.
        assertFalse(AdConfig.userEarnedAd);
        RewardedAdManager ads = RewardedAdManager.getInstance();
        ads.loadAdOnUiThread(g, rewarded("neogame-rewarded-1"), null);
        Host.waitFor(ads::isAdReady);
        ads.showAd(g, "chest-7", "shop", adEvents(g));
        Host.waitFor(() -> Host.got(g, "onConsume"));
        assertEquals(List.of("onAdEvent 2", "onAdEvent 3", "onConsume"), adFlow(g).subList(0, 3));
        JSONObject order = consumed(g);
        // The consumed order has an id starting with IAA, carries the showAd customData through,
        // and names iaa as its source.
        assertTrue(order.getString("orderId").startsWith("IAA"));
        assertEquals("chest-7", order.getString("customData"));
        assertEquals("iaa", order.getString("from"));
        // The delivery reached the server, and the next ad loads.
        Host.waitFor(() -> count("NeoSDK", "getIAANotify result: {\"code\":0") == 1 && Host.got(g, "onAdEvent 0"));
        // The server knows the ad order when the SDK looks it up.
        Host.waitFor(() -> count("NeoSDK", "client iaa order: onComplete") == 1);
    }

    @Test
    public void rewardedAdReportsOnRewardWhenTheServerSaysSoAndAFailedLoadGives1() throws Exception {
        // The setting must be on before login, when the settings are read, and is turned off in
        // finally so later tests start without it.
        Host.setting("adCallbackReward", "1");
        MainActivity g;
        try {
            g = startLoggedIn();
        } finally {
            Host.setting("adCallbackReward", "0");
        }
        assertTrue(AdConfig.userEarnedAd);
        RewardedAdManager ads = RewardedAdManager.getInstance();
        ads.loadAdOnUiThread(g, rewarded("neogame-rewarded-2"), null);
        Host.waitFor(ads::isAdReady);
        ads.showAd(g, "chest-8", "shop", adEvents(g));
        Host.waitFor(() -> Host.got(g, "onAdEvent 3"));
        // With the setting on, the consume comes between events 2 and 3 instead of after both.
        assertEquals(List.of("onAdEvent 2", "onConsume", "onAdEvent 3"), adFlow(g).subList(0, 3));
        assertEquals("chest-8", consumed(g).getString("customData"));

        // Offline, an ad fails to load.
        ConnectivityManager cm = g.getSystemService(ConnectivityManager.class);
        // The active network is saved and restored in finally, so the offline state cannot leak
        // into later tests.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ads.loadAd(g, rewarded("neogame-rewarded-4"), null);
            Host.waitFor(() -> Host.got(g, "onAdEvent 1"));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        assertFalse(ads.isAdReady());
    }

    @Test
    public void anAdNotYetLoadedIsNotShown() throws Exception {
        MainActivity g = startGame();
        RewardedAdManager ads = RewardedAdManager.getInstance();
        // loadAd returns before anything loads, so showAd straight after finds no ad and shows a
        // toast instead.
        ads.loadAd(g, rewarded("neogame-rewarded-3"), null);
        assertFalse(ads.isAdReady());
        ads.showAd(g, "chest-9", "shop", adEvents(g));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Advertisement is loading!", ShadowToast.getTextOfLatestToast());

        // With no web ad product fetched, showRewardedAd reports -1 at once and opens no page.
        IaaManager.getInstance().bindActivity(g);
        IaaManager.getInstance().showRewardedAd(g, "gems-1", "shop", adEvents(g));
        assertTrue(Host.got(g, "onAdEvent -1"));
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void webRewardedAdIsListedOrderedShownCountedDownAndReported() throws Exception {
        MainActivity g = startLoggedIn();
        IaaManager iaa = IaaManager.getInstance();
        iaa.bindActivity(g);
        // The listing arrives after login; its count of 15 is the countdown in seconds that the
        // close button shows later.
        Host.waitFor(iaa::isAdReady);
        assertEquals(15, iaa.getProduct().count);
        iaa.showRewardedAd(g, "gems-5", "shop", adEvents(g));
        // peek waits without consuming the intent, so the next line still receives it.
        Host.waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
        Intent intent = shadowOf(g).getNextStartedActivity();
        assertEquals(NeoRewardedActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<NeoRewardedActivity> shown = Robolectric.buildActivity(NeoRewardedActivity.class, intent).setup();
        NeoRewardedActivity ad = shown.get();
        WebView page = ad.findViewById(id(ad, "neo_ad_webView"));
        Button close = ad.findViewById(id(ad, "neo_ad_btnClose"));
        // The page loads the product's message as its URL.
        assertEquals(iaa.getProduct().message, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/iaa/ad?unitId=7001&orientation=1"));
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; that is what
        // shows the close button.
        shadowOf(page).getWebViewClient().onPageFinished(page, iaa.getProduct().message);
        assertEquals(View.VISIBLE, close.getVisibility());
        // A link that no app on the device opens leaves the page as it is.
        assertTrue(Host.openLinkNoAppHandles(page));
        assertFalse(ad.isFinishing());
        // While it counts down the button does nothing; then it closes the page.
        close.performClick();
        assertFalse(ad.isFinishing());
        // Advancing 16 s passes the 15 s countdown, so the button reads X and the next click
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("X", close.getText().toString());
        close.performClick();
        assertTrue(ad.isFinishing());
        // The views are recorded before the activity is destroyed, so the wait below can tell when
        // the stub has counted a new one.
        String views = served().optJSONObject("views").toString();
        shown.pause().stop().destroy();

        // The view is reported (the stand-in counts it) and the reward reaches the game.
        Host.waitFor(() -> Host.got(g, "onConsume") && !served().optJSONObject("views").toString().equals(views));
        // The web ad gives only event 2 and the consume, in that order.
        assertEquals(List.of("onAdEvent 2", "onConsume"), adFlow(g));
        assertEquals("gems-5", consumed(g).getString("customData"));
        Host.waitFor(() -> count("NeoSDK", "client iaa order: onComplete") == 1);  // the server knows the order
    }
}
