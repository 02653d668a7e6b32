/*
 * Sends app analytics events to Facebook, Firebase and Adjust. Which platforms are on comes from
 * string-resource flags that init reads once. An ad_appsflyer flag only creates a LoginManager and
 * logs. The class is a lazily created singleton, and every flag starts false, so each other method
 * does nothing for a platform until init has run. trackAdEvent sends one event to each of
 * Facebook, Firebase and Adjust that is both enabled and marked "true" in the caller's platforms
 * map. It renames dc_activation_cache_log to dc_activation_log and holds that event back from
 * Adjust while isInCooldown reports true. trackAdRevenue reports MAX ad revenue to Firebase,
 * batching a running total in shared preferences, and to Adjust.
 */
package ad.tracker;

import neo.sdk.AdjustEventRunnable;
import neo.sdk.AdjustManager;
import neo.sdk.FacebookWrapper;
import neo.sdk.LoginManager;
import neo.sdk.PushNotificationManager;
import neo.sdk.PushTokenListener;
import neo.sdk.ResourceUtil;
import neo.sdk2.NeoUtils;

import services.ServiceChecker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import neo.util.Logger;
import neo.util.TaskRunner;

import clock.ClockUtil;

import callback.AdIdCallback;

// 各廣告／統計平台的事件上報管理
public class AnalyticsManager {

    /**
     * The single shared instance, created by getInstance on first use.
     */
    private static AnalyticsManager instance;
    /**
     * Platform switches: all stay false until init reads them, so calls made before init skip
     * every platform.
     */
    private boolean firebaseEnabled = false;
    private boolean appsflyerEnabled = false;
    private boolean facebookEnabled = false;
    private boolean adjustEnabled = false;
    /**
     * Set before any flag is read, so a second init call returns at once even if the first one
     * threw partway through.
     */
    private boolean initialized = false;

    /* dc_activation_cache_log 在時間基準後 2 天內不送往 Adjust；
     * 上報時一律以 dc_activation_log 為事件名。 */
    private static final String CACHE_LOG_KEY = "dc_activation_cache_log";
    private static final String ACTIVATION_EVENT = "dc_activation_log";
    /**
     * Two days, expressed as 172,800 seconds; it is added directly to a start time and compared
     * with NeoUtils.getServerTime(false).
     */
    private static final long ACTIVATION_TTL_SEC = 2 * 24 * 60 * 60;

    /**
     * Private so that instances come only from getInstance.
     */
    private AnalyticsManager() {
    }

    /**
     * Maps only the cache name to the activation name; every other name, null included, comes back
     * unchanged. For example, "dc_activation_cache_log" becomes "dc_activation_log", and
     * "Purchase" stays "Purchase".
     */
    private String resolveEventName(String eventName) { return CACHE_LOG_KEY.equals(eventName) ? ACTIVATION_EVENT : eventName; }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /** 基準時間加上 ttl 仍晚於目前伺服器時間時回傳 true。 */
    public static boolean isWithinTtl(long startTime, long ttlSeconds) {
        // The comparison is strict. With startTime 1000 and ttl 172800, the limit is 173800, so a
        // server time of 100000 gives true and a server time of exactly 173800 gives false.
        return ttlSeconds + startTime > NeoUtils.getServerTime(false);
    }

    /** 判斷某事件是否仍在冷卻期內；trigger 目前未使用。 */
    private boolean isInCooldown(String eventName, String trigger) {
        // Only the original cache name is gated. trackAdEvent passes the name before renaming, so
        // an event sent directly as dc_activation_log is never in cooldown.
        if (CACHE_LOG_KEY.equals(eventName)) {
            // The window is measured from ClockUtil.getTimestamp(), not from any value carried by
            // the event.
            long startTime = ClockUtil.getTimestamp();
            return isWithinTtl(startTime, ACTIVATION_TTL_SEC);
        }
        return false;
    }

    /**
     * Per-activity setup that depends on the flags set by init. It binds Firebase Analytics to the
     * activity and, when Adjust is on, requests the Firebase messaging token.
     */
    public void activate(Activity activity) {
        if (appsflyerEnabled) {
            if (null == LoginManager.instance){
                LoginManager.instance = new LoginManager();
            }
            try {
                // The try only guards this log call; the LoginManager above is created outside it.
                Logger.log("AppsFlyeractivateApplication", " AppsFlyer activateActivity end!", "");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (firebaseEnabled) {
            if (null == neo.sdk.AnalyticsManager.instance){
                neo.sdk.AnalyticsManager.instance = new neo.sdk.AnalyticsManager();
            }
            // Replaces any existing analytics object. trackAdEvent and trackAdRevenue, by
            // contrast, fill it only when it is null.
            neo.sdk.AnalyticsManager.instance.analytics = FirebaseAnalytics.getInstance(activity);
            Logger.log("fireBase,activateActivity", " Firebase init end!", "");
        }

        if (adjustEnabled) {
            AdjustManager.getInstance();
            Logger.log("activateActivity", "Adjust FirebaseApp initializeApp!", "");
            try {
                // The token is requested only when ServiceChecker.check returns non-null. The
                // result goes to PushTokenListener, and failures here are logged, not thrown.
                if (ServiceChecker.check(activity) != null) {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener(activity));
                }
            } catch (Exception ex) {
                Logger.error("activateActivity", "Adjust FirebaseApp Exception:", ex);
            }
        }
    }

    /**
     * Only the exact lowercase resource value "true" turns a platform on; any other value leaves
     * it off.
     */
    public void init(Application application) {
        if (initialized) {
            return;
        }

        initialized = true;

        facebookEnabled = ResourceUtil.getStringResource(application, "ad_facebook").equals("true");
        firebaseEnabled = ResourceUtil.getStringResource(application, "ad_firebase").equals("true");
        adjustEnabled = ResourceUtil.getStringResource(application, "ad_adjust").equals("true");
        appsflyerEnabled = ResourceUtil.getStringResource(application, "ad_appsflyer").equals("true");

        if (facebookEnabled) {
            if (null == FacebookWrapper.instance) {
                FacebookWrapper.instance = new FacebookWrapper();
            }
            try {
                // Skipped when the Facebook SDK is already initialized, so activateApp runs only
                // together with this first initialization.
                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(application);
                    AppEventsLogger.activateApp(application);
                }
                Logger.log("fbactivateApplication", " FacebookSdk init end!", "");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (adjustEnabled) {
            AdjustManager.getInstance().activateApplication(application);
        }

        if (appsflyerEnabled) {
            if (null == LoginManager.instance) {
                LoginManager.instance = new LoginManager();
            }
        }
    }

    /**
     * eventParameter is expected to map String keys to String values, with its "data" entry
     * holding a JSON string. Each platform branch catches its own exceptions, so a failure on one
     * platform does not stop the later ones.
     */
    public void trackAdEvent(Activity activity, Map platforms, String eventName, Map eventParameter) {
        // A platform is selected only when its entry is the exact string "true"; a missing key or
        // any other value gives false.
        Boolean firebase = "true".equals(platforms.get("firebase"));
        Boolean facebook = "true".equals(platforms.get("facebook"));
        Boolean adjustBool = "true".equals(platforms.get("adjust"));
        JSONObject jo;
        // reservedTrigger stays empty when data is missing, is not JSON, or has no
        // neo_reserved_trigger.
        String reservedTrigger = "";
        // The trigger is only written to debug logs and passed to isInCooldown, which does not use
        // it.
        try {
            jo = new JSONObject((String) eventParameter.get("data"));
            reservedTrigger = jo.getString("neo_reserved_trigger");
        } catch (Exception e) {
        }
        String e = resolveEventName(eventName); // dc_activation_cache_log → dc_activation_log
        if (platforms.get("firebase") == null) {
            firebase = false;
        }
        if (platforms.get("facebook") == null) {
            facebook = false;
        }
        if (platforms.get("adjust") == null) {
            adjustBool = false;
        }

        // Both the resource flag and the caller's map must allow Facebook.
        if (facebookEnabled && facebook) {
            if (null == FacebookWrapper.instance) {
                FacebookWrapper.instance = new FacebookWrapper();
            }
            Logger.log("fbadevent", "FacebookImpl adEvent in!", "");
            try {
                if (eventParameter != null) {
                    Bundle bundle = new Bundle();
                    // Every entry, including the raw "data" JSON string, becomes a bundle string.
                    // A non-String key or value throws ClassCastException, which the catch below
                    // logs, and the event is then not sent.
                    for (Map.Entry entry : (Set<Map.Entry>) eventParameter.entrySet()) {
                        bundle.putString((String) entry.getKey(), (String) entry.getValue());
                    }
                    AppEventsLogger.newLogger(activity).logEvent(e, bundle);
                    Logger.log("fbadevent", "adEvent:", e);
                } else {
                    AppEventsLogger.newLogger(activity).logEvent(e);
                    Logger.log("fbadevent", "adEvent: params is null, event:", e);
                }
            } catch (Exception ex) {
                Logger.error("fbadevent", "FacebookImpl adEvent Exception:", ex);
            }
        }

        if (firebaseEnabled && firebase) {
            if (null == neo.sdk.AnalyticsManager.instance){
                neo.sdk.AnalyticsManager.instance = new neo.sdk.AnalyticsManager();
            }
            neo.sdk.AnalyticsManager firebaseImpl = neo.sdk.AnalyticsManager.instance;
            Logger.log("firebase,adEvent", "FirebaseImpl adEvent in!", "");
            if (firebaseImpl.analytics == null) {
                firebaseImpl.analytics = FirebaseAnalytics.getInstance(activity);
            }
            try {
                // Firebase parses "data" before doing anything else. If it is missing or is not
                // JSON, the whole Firebase report is skipped, including the generic path.
                JSONObject object = new JSONObject((String) eventParameter.get("data"));
                // A Purchase with non-empty price and currency becomes Firebase's "purchase"
                // event. For example, price "4.99" gives value 4.99. getString throws when either
                // key is absent, and parseDouble throws on a non-numeric price; both cases log
                // nothing. An empty price falls through to the generic event.
                if ("Purchase".equals(e) && (!TextUtils.isEmpty(object.getString("price"))
                        && !TextUtils.isEmpty(object.getString("price_currency_code")))) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", Double.parseDouble(object.getString("price")));
                    bundle.putString("currency", object.getString("price_currency_code"));
                    firebaseImpl.analytics.logEvent("purchase", bundle);
                    Logger.log("firebase,adEvent", "PURCHASE adEvent:", e);
                } else {
                    Bundle bundle = new Bundle();
                    for (Map.Entry entry : (Set<Map.Entry>) eventParameter.entrySet()) {
                        bundle.putString((String) entry.getKey(), (String) entry.getValue());
                    }
                    firebaseImpl.analytics.logEvent(e, bundle);
                    Logger.log("firebase,adEvent", "adEvent:", e);
                }
            } catch (Exception ex) {
                Logger.error("firebase,adEvent", "FirebaseImpl adEvent Exception:", ex);
            }
        }

        // Unlike the other branches, this one does not consult the platforms map.
        if (appsflyerEnabled) {
            if (null == LoginManager.instance) {
                LoginManager.instance = new LoginManager();
            }
            Logger.log("AppsflyerImpladevent", "AppsflyerImpl adEvent in!", "");
            try {
                if (eventParameter != null) {
                    HashMap values = new HashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) eventParameter.entrySet()) {
                        values.put((String) entry.getKey(), entry.getValue());
                    }
                    Logger.log("AppsflyerImpl", "adEvent over:", e);
                } else {
                    Logger.warn("AppsflyerImpl", "adEvent error:", e);
                }
            } catch (Throwable ex) {
                Logger.error("AppsflyerImpl", "AppsflyerImpl adEvent Exception:", ex);
            }
        }

        // Adjust 冷卻閘：dc_activation_cache_log 在 2 天內略報。
        if (!isInCooldown(eventName, reservedTrigger)) {
            // Cooldown is checked before the Adjust flags, so a held-back activation event logs
            // "coolinge" even when Adjust is off.
            if (adjustEnabled && adjustBool) {
                Logger.d("not coolinge:"+eventName+" t:"+reservedTrigger);
                AdjustManager.getInstance();
                Logger.log("adjustAdevent", "AdJustImpl adEvent in !", "");
                try {
                    // The Adjust event token is looked up under the resolved event name itself.
                    // For example, event "level_up" reads eventParameter.get("level_up").
                    String token = (String) eventParameter.get(e);
                    if ("Purchase".equals(e)) {
                        Logger.info("adjustAdevent : AdJustImpl adEven is " + e + ", return");
                        // Purchase never reaches Adjust from here. The return also skips the
                        // push-token step below.
                        return;
                    }
                    if (ACTIVATION_EVENT.equals(e) && TextUtils.isEmpty(token)) {
                        // A caller that sent dc_activation_cache_log, with its token stored under
                        // that same key, still gets a token after the rename.
                        token = (String) eventParameter.get(CACHE_LOG_KEY);
                    }
                    // With no token, no Adjust event is built, but the push-token step still runs.
                    if (!TextUtils.isEmpty(token)) {
                        AdjustEvent event = new AdjustEvent(token);
                        for (Map.Entry entry : (Set<Map.Entry>) eventParameter.entrySet()) {
                            if (((String) entry.getKey()).equals("data")) {
                                Logger.d("adjustAdevent event:" + e + "," + (String) entry.getKey() + ","
                                        + (String) entry.getValue());
                            }
                            // Every parameter, including the token entry and "data", is attached
                            // as a callback parameter.
                            event.addCallbackParameter((String) entry.getKey(), (String) entry.getValue());
                        }
                        String trigger;
                        try {
                            // The trigger is parsed again here only for the debug log that
                            // follows.
                            trigger = new JSONObject((String) eventParameter.get("data")).getString("neo_reserved_trigger");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            trigger = null;
                        }
                        Logger.d("send: e:" + e + "   t:" + trigger);
                        // The send itself runs on TaskRunner, which receives the activity, event,
                        // parameters and resolved name.
                        TaskRunner.execute(new AdjustEventRunnable(activity, event, eventParameter, e));
                    }
                    Logger.log("adjustAdevent", "adEvent end:" + e, "");
                    try {
                        if (ServiceChecker.check(activity) != null) {
                            String pushToken = "" + PushNotificationManager.getInstance().pushToken;
                            if (!TextUtils.isEmpty(pushToken)) {
                                Adjust.setPushToken(pushToken, activity);
                            }
                        }
                    } catch (Exception ex) {
                        // Each stack frame is logged as a separate line before the summary error.
                        for (StackTraceElement element : ex.getStackTrace()) {
                            Logger.log("adjustAdevent", "AdJustImpl adEvent Exception:", element.toString());
                        }
                        Logger.error("adjustAdevent", " Adjust. setPushToken :", ex);
                    }
                } catch (Throwable ex) {
                    Logger.error("adjustAdevent", "AdJustImpl adEvent Exception:", ex);
                }
            }
        } else {
            Logger.d("coolinge:"+eventName+" t:"+reservedTrigger);
        }
    }

    /**
     * When Adjust is off, a non-null callback gets onError(-1, "adjust not init") and a null
     * callback is ignored. When Adjust is on, the callback goes to fetchAdid as it is.
     */
    public void setAdjustListener(AdIdCallback callback) {
        if (adjustEnabled) {
            AdjustManager.getInstance().fetchAdid(callback);
        } else if (callback != null) {
            callback.onError(-1, "adjust not init");
        }
    }

    /**
     * Reports one paid MAX impression. Firebase receives it immediately and also as part of a
     * batched total; Adjust receives it per ad.
     */
    public void trackAdRevenue(MaxAd ad, Context context) {

        if (firebaseEnabled){
            if (null == neo.sdk.AnalyticsManager.instance){
                neo.sdk.AnalyticsManager.instance = new neo.sdk.AnalyticsManager();
            }
            neo.sdk.AnalyticsManager firebaseImpl = neo.sdk.AnalyticsManager.instance;
            Logger.log("firebase,onAdRevenuePaid", "FirebaseImpl onAdRevenuePaid in!", "");
            SharedPreferences sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            double revenue = ad.getRevenue();
            if (firebaseImpl.analytics == null) {
                firebaseImpl.analytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", ad.getNetworkName());
            bundle.putString("ad_format", ad.getFormat().getDisplayName());
            bundle.putString("ad_unit_name", ad.getAdUnitId());
            bundle.putDouble("value", revenue);
            bundle.putString("currency", "USD");
            // The same bundle is logged under two event names.
            firebaseImpl.analytics.logEvent("ad_impression", bundle);
            firebaseImpl.analytics.logEvent("Ad_Impression_Revenue", bundle);
            // 累積收益達 0.01 後才上報總額並歸零
            float total = (float) (sharedPreferences.getFloat("TaichiTroasCache", 0.0F) + revenue);
            double totalValue = total;
            if (totalValue >= 0.01) {
                Bundle totalBundle = new Bundle();
                totalBundle.putDouble("value", totalValue);
                totalBundle.putString("currency", "USD");
                firebaseImpl.analytics.logEvent("Total_Ads_Revenue_001", totalBundle);
                editor.putFloat("TaichiTroasCache", 0.0F);
            } else {
                editor.putFloat("TaichiTroasCache", total);
            }
            // commit writes synchronously, so the saved total is updated before the Adjust report
            // below.
            editor.commit();
        }

        if (adjustEnabled) {
            AdjustManager.getInstance();
            Logger.log("adjust,onAdRevenuePaid", "adjust onAdRevenuePaid in!", "");
            // Revenue is tagged with source "applovin_max_sdk" and always reported in USD, without
            // the Firebase batching.
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adRevenue.setRevenue(ad.getRevenue(), "USD");
            adRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adRevenue.setAdRevenueUnit(ad.getAdUnitId());
            adRevenue.setAdRevenuePlacement(ad.getPlacement());
            Adjust.trackAdRevenue(adRevenue);
        }
    }

    /**
     * Forwards the app coming to the foreground to Adjust.onResume; onAppStop sends the matching
     * onPause.
     */
    public void onAppStart() {
        if (adjustEnabled) {
            AdjustManager.getInstance();
            try {
                Logger.log("adjustonStart", "Adjust  onStart!", "");
                Adjust.onResume();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pairs with onAppStart; exceptions from Adjust are printed, not rethrown.
     */
    public void onAppStop() {
        if (adjustEnabled) {
            AdjustManager.getInstance();
            try {
                Logger.log("adjustonStop", "Adjust  onStop!", "");
                Adjust.onPause();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
