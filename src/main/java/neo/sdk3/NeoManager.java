/*
 * Acts as the single entry point a game calls for startup, login-gated account features, payment,
 * cloud saves, sharing, push data and analytics, and hands each job to manager singletons and
 * background tasks. Startup runs in two stages: onApplicationCreate loads the encoded game config
 * into SdkConfig and applies the server URLs, then init stores the activity and pay callback that
 * most later calls read. Most user-facing methods run the same guards in turn: a debounce through
 * NeoUtils.isFastClick, then a login check that also needs a server id from setServerData. Pay and
 * the questionnaire add a game-data check before handing work to TaskRunner or PayPrecheck. The
 * instance is a lazily built singleton, while the config source, the data origin and the resume
 * flag are static fields.
 */
package neo.sdk3;

import app.pay.GooglePayManager;
import app.pay.NeoPayView;
import app.pay.PayManager;
import app.pay.BalanceCallback;

import ad.tracker.AnalyticsManager;

import app.auth.GoogleSignInManager;
import app.login.LoginManager;
import app.login.UserInfo;

import config.AdConfig;
import ad.AdSlots;

import neo.sdk.ActivityHolder;
import neo.sdk.ActivityRunnable;
import neo.sdk.AppContextHolder;
import neo.sdk.BaseDialog;
import neo.sdk.CenteredImageSpan;
import neo.sdk.ClientOrderStore;
import neo.sdk.ConfigHolder;
import neo.sdk.DensityConverter;
import neo.sdk.DeleteTipClickListener;
import neo.sdk.DeviceUtil;
import neo.sdk.DownloadCallback3;
import neo.sdk.DpUtil;
import neo.sdk.EmulatorDetector;
import neo.sdk.EventCallback;
import neo.sdk.HostPingTask;
import neo.sdk.IaaLogTask;
import neo.sdk.LanguageUtils;
import neo.sdk.LogUploader;
import neo.sdk.NeoCoinFetcher;
import neo.sdk.NeoPayDialog;
import neo.sdk.ParamBuilder;
import neo.sdk.PayDialog;
import neo.sdk.PushNotificationManager;
import neo.sdk.RecordListTask;
import neo.sdk.SdkOauthLauncher;
import neo.sdk.SessionHolder;
import neo.sdk.StringUtils;
import neo.sdk.TaskRegistry;
import neo.sdk.ThirdLoginManager;

import neo.sdk2.ApiUrls;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

import config.SdkConfig;

import neo.role.RoleInfo;

import precheck.PayPrecheck;

import callback.AdIdCallback;
import callback.DownloadCallback;
import callback.PayCallback;
import neo.callback.PingListener;
import callback.QuestionnaireCallback;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.fenlevo.ixdator.base.push.PollingService;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeoManager {
    private static Application application;
    /**
     * Records which caller last ran loadGameConfig: 1 comes from initGameData and reloadConfig, 2
     * from the URL retry in applyServerUrls.
     */
    private static int initSource;
    /**
     * Absolute path of the app's external .neosdk files directory, ending in a slash; it keeps its
     * earlier value, null at first, if that directory can't be resolved.
     */
    public static String sdkDirectory;
    private static NeoManager instance;
    private String channelName;
    /**
     * Captured by init and used as the context for dialogs, toasts, debounce keys and tasks; it is
     * null until init runs, so most calls need init first.
     */
    private Activity activity;
    /**
     * Receives init errors, recharge errors and consume notifications; only init sets it.
     */
    private PayCallback payCallback;
    private boolean isReady = false;
    private JSONObject cachedJson = null;
    Map extraMap = new HashMap();
    /**
     * Stored by setTestMode and read back through isTestModeEnabled.
     */
    private boolean isTestMode;
    /**
     * Tip dialogs that showDeleteAccountTips fills: the landscape one for type 1, the portrait one
     * for any other type. If the chosen dialog is null, the tip is skipped.
     */
    PayDialog portraitTipView;
    NeoPayDialog landscapeTipView;
    /**
     * Remembered by callQuestionnaire only after all its checks pass, so getQuestionnaireCallback
     * returns the latest accepted callback.
     */
    QuestionnaireCallback questionnaireCallback;

    private NeoManager() {
    }
    /**
     * Guards onApplicationCreate so later calls return early; volatile so a write on one thread is
     * seen by others.
     */
    private volatile boolean applicationCreated = false;

    /**
     * Set to 3 by loadGameConfig once the config has been decoded and parsed.
     */
    private static int gameDataFrom;

    public static void setGameDataFrom(int from) {
        gameDataFrom = from;
    }

    public void setTestMode(boolean testMode) {
        isTestMode = testMode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Holds the server id from setServerData and the role id read by getRoleId; isLoggedIn and
     * checkGameData both depend on its server id.
     */
    private RoleInfo gameDataStore = new RoleInfo();
    /**
     * Cleared by onPause and set by onResume just before the delayed resume check is scheduled.
     */
    public static boolean isResumed;

    // Accessors used by the callbacks and tasks of this package
    static Activity getActivity(NeoManager manager) {
        return manager.activity;
    }

    static PayCallback getPayCallback(NeoManager manager) {
        return manager.payCallback;
    }

    static RoleInfo getGameDataStore(NeoManager manager) {
        return manager.gameDataStore;
    }

    /**
     * Bridges to private purchase and dialog methods, so callbacks in this package can drive them
     * on this instance.
     */
    static void startPurchaseFor(NeoManager manager, Map map) {
        manager.startPurchase(map);
    }

    static void startProductPayFor(NeoManager manager, Map map, boolean isshow) {
        manager.startProductPay(map, isshow);
    }

    static void showDeleteAccountTipFor(NeoManager manager, int type) {
        manager.showDeleteAccountTips(type);
    }

    /**
     * Set game data
     *
     **/
    public synchronized void setServerData(String serverId, String serverName) {
        Logger.logInfo("setServerData", "setServerData" + serverId + " , " + serverName, "");
        NeoUtils.noopLog("dc_neo_sdk_gamedata_service", 0);
        // The store is recreated if absent so the server id is never written to null; only the
        // server id is written here, and isLoggedIn can pass once this has been called.
        if (gameDataStore == null) {
            gameDataStore = new RoleInfo();
        }
        gameDataStore.setServerId(serverId);

    }


    /**
     * Application create listener
     *
     * @param application {@link Application}
     */
    public void onApplicationCreate(Application application) {
        // Later calls return here once the flag is set, so config loading and URL setup run once
        // for this singleton.
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;

        Logger.logInfo("applicitiononCreate", "applicitiononCreate", "");
        NeoManager.application = application;

        // init gameData
        initGameData(application);

        // Each static app context is filled only when empty, so a context set earlier is kept.
        if (DeviceUtil.appContext == null) {
            DeviceUtil.appContext = application.getApplicationContext();
        }
        if (EmulatorDetector.appContext == null) {
            EmulatorDetector.appContext = application.getApplicationContext();
        }

        // Directory setup and the startup log task share one catch, so a failure in either is
        // logged without stopping the URL setup below.
        try {
            initSdkDirectory(application);

            TaskRunner.post(new AppCreateLogTask(application));
        } catch (Exception e) {
            Logger.logException("applicitiononCreate", "applicitiononCreate Exception", e);
        }

        try {
            NeoUtils.isFileExists("334_20230411");
        } catch (Exception e) {
        }

        // The URL setup that follows reads the config that initGameData loaded earlier in this
        // method; if those URLs are missing it reloads the config and tries again.
        Logger.logInfo("applicitiononCreate", "#####Neo applicition onCreate end", "");

        // 初始化域名
        applyServerUrls(application);
    }
    public void onDestroy() {
        Logger.logInfo("onDestroy", "onDestroy", "");
        // Tears down billing, the wifi receiver of NeoBaseApplication, the order store's task
        // registration and the shared app context.
        GooglePayManager.getInstance().destroy();
        if (getActivityInstance() != null && getActivityInstance().getApplication() instanceof NeoBaseApplication) {
            ((NeoBaseApplication) getActivityInstance().getApplication()).unregisterWifiReceiver();
        }
        ClientOrderStore orderStore = ClientOrderStore.getInstance();
        TaskRegistry registry;
        // The registry is created lazily under the class lock, so the removal below works even if
        // nothing was registered yet.
        synchronized (TaskRegistry.class) {
            if (TaskRegistry.instance == null) {
                TaskRegistry.instance = new TaskRegistry();
            }
            registry = TaskRegistry.instance;
        }
        registry.entries.remove(orderStore);
        if (AppContextHolder.appContext != null) {
            AppContextHolder.appContext = null;
        }
    }

    private void initSdkDirectory(Application application) {
        try {
            application.getFileStreamPath("NeoSDK");
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception is caught and sdkDirectory keeps its previous value.
            sdkDirectory = application.getExternalFilesDir(".neosdk").getAbsolutePath();
            // The trailing slash lets callers append file names directly, so a path ending in
            // .neosdk becomes one ending in .neosdk/.
            if (!sdkDirectory.endsWith("/")) {
                sdkDirectory += "/";
            }
        } catch (Exception e) {
            Logger.logError("neoManagerinit", "Application init Exception", "");
        }
    }

    /**
     * Set language by locale
     *
     * @param locale language code
     */
    public void setLanguage(String locale) {
        Logger.logDebug("setLanguage:" + locale);
        // Empty codes and calls within the debounce window are ignored, so a fast second switch
        // does nothing.
        if (TextUtils.isEmpty(locale) || NeoUtils.isFastClick("setLanguage", activity, false)) {
            return;
        }
        LanguageUtils.switchLanguage(activity, locale);
    }

    public static synchronized NeoManager getInstance() {
        // Lazy creation inside a synchronized static method yields one shared instance even when
        // the first calls are concurrent.
        if (instance == null) {
            instance = new NeoManager();
        }
        return instance;
    }

    /**
     * init SDK
     *
     * @param activityInstance instance
     * @param payCallback      pay callback instance
     */
    public synchronized void init(Activity activityInstance, String key, PayCallback payCallback) {
        // Most other methods read these two fields, so init must run before pay, the login-gated
        // features or cloud saves.
        this.activity = activityInstance;
        this.payCallback = payCallback;
        Logger.init(activityInstance);

        // Reapplies the saved language to the activity so SDK strings match it from the first
        // dialog.
        LanguageUtils.switchLanguage(activityInstance, LanguageUtils.getLanguage(activityInstance));

        Context context = this.activity;


        // Screen sides are captured once per process; for example, a landscape 2400x1080 screen
        // gives longSide 2400 and shortSide 1080.
        if (!DpUtil.initialized) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                DpUtil.longSide = Math.max(width, height);
                DpUtil.shortSide = Math.min(width, height);

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                DpUtil.longSide = Math.min(width, height);
                DpUtil.shortSide = Math.max(width, height);

            }
            DpUtil.initialized = true;
        }
        // ThirdLoginManager gets the same activity, callback and app key; its initSdk call below
        // runs only after the config check passes.
        ThirdLoginManager tpManager = ThirdLoginManager.getInstance();
        tpManager.activity = activityInstance;
        tpManager.listener = payCallback;
        tpManager.appKey = key;
        // Set up before the game's autoLogin, which checks a saved Google session with it.
        GoogleSignInManager.getInstance().init(activityInstance);

        try {
            // The version code is stored as a decimal string. If the package lookup fails, the
            // previous gameVersion is kept.
            tpManager.gameVersion = "" + activityInstance.getPackageManager().getPackageInfo(activityInstance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Missing ids trigger one reload of the config. If they are still empty, for example
        // because loadGameConfig cleared them after a package-name mismatch, the game gets error
        // 1901007, analytics is activated and init returns.
        if (TextUtils.isEmpty(SdkConfig.getInstance().getGameId()) || TextUtils.isEmpty(SdkConfig.getInstance().getOpId())) {
            Logger.logError("initSDK", "gameId or opId is null!", "");
            getInstance().initGameData(activityInstance);
            if (TextUtils.isEmpty(SdkConfig.getInstance().getGameId()) || TextUtils.isEmpty(SdkConfig.getInstance().getOpId())) {
                payCallback.onInitError("1901007", "gameId or opId is null");
                AnalyticsManager.getInstance().activate(activityInstance);
                return;
            }
        }
        // The activity-bound startup work is posted before ThirdLoginManager initializes.
        TaskRunner.post(new ActivityRunnable(activityInstance));

        tpManager.initSdk(activityInstance);
        AnalyticsManager.getInstance().activate(activityInstance);
    }

    /**
     * Reports the review flag kept by ThirdLoginManager; startProductPay reads the same flag to
     * send zero-price purchases straight to GooglePayManager.
     */
    public boolean isReview() {
        final ThirdLoginManager tpManager = ThirdLoginManager.getInstance();

        Logger.logVerbose("isReview" + String.valueOf(tpManager.reviewMode));
        return tpManager.reviewMode;

    }

    public boolean isSupported() {
        return true;
    }

    public boolean isFeatureEnabled() {
        return AdConfig.getInstance().isEnabled(AdSlots.DEFAULT);
    }

    /**
     * @param activity   cutom activity
     * @param event      ad event
     * @param trigger    ad trigger source ..etc
     * @param ecpmRange  ecpm range
     * @param customInfo extra info
     */
    public void logEvent(Activity activity, String event, String trigger, int ecpmRange, Map customInfo) {
        Logger.logDebug("mini LogEvent: event:" + event + " , trigger=" + trigger + " code=" + ecpmRange);


        // With no activity passed and none saved by init there is no context to log with, so the
        // event is dropped.
        if (activity == null && this.activity == null) {
            Logger.logDebug("mini LogEvent: not init and log activity");
            return;
        }
        if (activity == null) {
            activity = this.activity;
        }
        // A null map selects the variant without custom parameters.
        if (customInfo == null) {
            NeoUtils.logAdEvent(activity, event, trigger, ecpmRange);
        } else {
            NeoUtils.logAdEventWithParams(activity, event, trigger, ecpmRange, customInfo);
        }
    }

    public void onActivityResult(int code, int result, Intent data) {
        Logger.logInfo("onActivityResult", "onActivityResult", "");

        // Forwarded to LoginManager so sign-in activity results are completed there.
        LoginManager.getInstance().onActivityResult(code, result, data);
    }

    public void onClientConsume(String callFrom, String extra) {
        // The debounce key includes callFrom, so consume calls from different sources are
        // throttled separately.
        if (!NeoUtils.isFastClick(StringUtils.concat("onClientConsumeCall", callFrom), activity, false)) {
            if (payCallback != null) {
                Logger.logVerbose("pay client consume call：" + extra);

                payCallback.onConsume(extra);
            }
        }
    }

    public void onPause() {
        isResumed = false;
    }

    public void onResume() {
        Logger.logInfo("onResume", "onResume", "");
        // Purchases are queried again each time the game returns to the foreground, so pending
        // ones can be handled.
        GooglePayManager.getInstance().queryPurchases();

        NeoPayView payView = NeoPayView.getInstance();
        try {
            Dialog dialog = payView.dialog;
            // The coin balance is refreshed only when the pay dialog is open in its neo-coin mode
            // and the network is up; any failure in this block is swallowed so resume still
            // completes.
            if (dialog != null && dialog.isShowing() && NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance()) && payView.isNeoMode) {
                if (ActivityHolder.instance == null) {
                    ActivityHolder.instance = new ActivityHolder();
                }
                Activity payActivity = payView.activity;
                TaskRunner.execute(new NeoCoinFetcher(payActivity, new BalanceCallback(payView)));
            }
        } catch (Exception e) {
        }
        // The flag is set before the delayed check so ResumeCheckTask sees the resumed state. The
        // Handler binds to the calling thread's Looper, so onResume must run on a Looper thread
        // such as the main one.
        isResumed = true;
        new Handler().postDelayed(new ResumeCheckTask(), 2000L);
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        // restart
        PendingIntent restartIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be set before the process is killed, because nothing after killProcess
        // runs; it fires about 200 ms later and relaunches the app.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);

        // kill
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    long lastActionTime = 0;


    /**
     * recharge neoCoin
     *
     * @param activity activity
     * @param isCustom is custom
     */
    public void openRecharge(Activity activity, boolean isCustom) {
        // Debounced under a fixed key, then refused with only a log line unless isLoggedIn passes;
        // the launcher singleton is created on first use.
        if (!NeoUtils.isFastClick("openRechargeNeoCoin", activity, false)) {
            if (!isLoggedIn()) {
                Logger.logNotice("openRechargeNeoCoin", "Not logged in yet, please log in first！！！", "");
                return;
            } else {
                if (SdkOauthLauncher.instance == null) {
                    SdkOauthLauncher.instance = new SdkOauthLauncher();
                }
                SdkOauthLauncher launcher = SdkOauthLauncher.instance;
                // A failure to open the launcher is swallowed and no callback is fired.
                try {
                    launcher.openSdkOauthAsync(activity, isCustom);
                } catch (Exception localException) {
                    return;
                }
            }
        }
    }

    private boolean isLoggedIn() {
        // Login here means a saved account and access token plus a server id from setServerData.
        // If any of the three is missing, it returns false, so callers stop until the game has
        // sent its server.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
        String serverId = NeoManager.getInstance().getServerId();

        if (userInfo != null) {
            String account = userInfo.getAccount();

            String token = userInfo.getAccessToken();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(serverId)) {
                return true;
            }
        }
        return false;
    }

    private void showDeleteAccountTips(int type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Two trailing spaces are appended: one stays as a gap and the other is covered by the
        // icon span below.
        builder.append(LocalizedStrings.getInstance().getString("Neo_DeleteAccount_Tips") + "  ");
        Drawable drawable = ResourceUtil.loadDrawable(activity, "fenlevo/img/icon_popview_tip");
        // The icon is sized to a 16 dp square, converted to pixels for the current density.
        drawable.setBounds(0, 0, DensityConverter.dpToPx(activity, 16.0F), DensityConverter.dpToPx(activity, 16.0F));
        // the icon replaces the last appended character
        builder.setSpan(new CenteredImageSpan(drawable), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (type == 1) {
            BaseDialog dialog = this.landscapeTipView;
            if (dialog != null) {
                // The click listener is set before the text, and each call replaces the previous
                // listener.
                dialog.titleView.setOnClickListener(new DeleteTipClickListener(dialog));
                dialog.titleView.setText(builder);
                return;
            }
        } else {
            BaseDialog dialog = this.portraitTipView;
            if (dialog != null) {
                dialog.titleView.setOnClickListener(new DeleteTipClickListener(dialog));
                dialog.titleView.setText(builder);
            }
        }
    }

    public synchronized void openSupport() {
        Logger.logInfo("openSupport", "openSupport", "");
        // Checks run in the order debounce, login, network; only the network failure is shown to
        // the user, the others just log.
        if (NeoUtils.isFastClick("openSupport", activity, false)) {
            return;
        }
        if (!isLoggedIn()) {
            Logger.logNotice("openSupport", "Not logged in yet, please log in first！！！", "");
            return;
        }

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            ToastHelper.showToast(NeoManager.getInstance().getActivityInstance(), LocalizedStrings.getInstance().getString("Neo_poor_network"));

        } else {
            // The current game data is passed along so support receives the server and role.
            LoginManager.getInstance().openSupport(activity, gameDataStore);
        }
    }

    /**
     * Opens the account panel (account id, bound email, Google bind, delete account) on the main
     * thread.
     */
    public synchronized void openUserCenter() {
        Logger.logInfo("openUserCenter", "openUserCenter", "");
        if (NeoUtils.isFastClick("openUserCenter", activity, false)) {
            return;
        }
        if (!isLoggedIn()) {
            Logger.logNotice("openUserCenter", "Not logged in yet, please log in first！！！", "");
            return;
        }
        // LoginDialogTask builds the panel with this instance on the posted thread.
        TaskRunner.post(new LoginDialogTask(this));
    }

    public void consumeOrder(String orderId) {
        Logger.logDebug("order consume:" + orderId);
        // The order is dropped from the local store first, then the log task runs in the
        // background with the same id.
        ClientOrderStore.getInstance().removeOrder(activity, orderId);
        TaskRunner.execute(new IaaLogTask(activity, orderId));
    }

    public synchronized void pay(Map orderMap) {
        // Network is checked before the debounce, and it is the only failure here that reaches
        // payCallback, with code -1; the later checks end in a log line or toast and no callback.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            ToastHelper.showToast(NeoManager.getInstance().getActivityInstance(), LocalizedStrings.getInstance().getString("Neo_poor_network"));
            if (payCallback != null)
                payCallback.onRechargeError("-1", LocalizedStrings.getInstance().getString("Neo_poor_network"));
            return;
        }

        Logger.logInfo("pay", "pay", "");
        if (NeoUtils.isFastClick("pay", activity, false)) {
            return;
        }

        if (!isLoggedIn()) {
            Logger.logNotice("pay", "Not logged in yet, please log in first！！！", "");
            return;
        }

        // checkGameData returns true when something is missing, so true means stop.
        if (checkGameData()) {
            return;
        }
        ThirdLoginManager tpManager = ThirdLoginManager.getInstance();


        // When rechargeEnabled is false, recharge is refused with a toast and no callback is fired.
        if(!tpManager.rechargeEnabled) {
            ToastHelper.showToast(activity, "The recharge has been closed and cannot be recharged！");
            return;
        }
        Logger.logWarn("pay","pay google："+ tpManager.googlePay + " , PayMent:"+ tpManager.webPay, "");
        // PayPrecheck runs first, and PayCommonCallback continues the purchase with this order
        // map.
        PayPrecheck.getInstance().check(activity, new PayCommonCallback(this, orderMap));
    }

    private boolean checkGameData() {
        // The toast is shown whatever is missing, while the log names the first missing piece in
        // the order store, server id, role id. Because getRoleId falls back to the account, the
        // role check fails only when neither a role id nor an account exists.
        if (gameDataStore == null || TextUtils.isEmpty(NeoManager.getInstance().getServerId()) || TextUtils.isEmpty(NeoManager.getInstance().getRoleId())) {
            ToastHelper.showToast(activity, "Code:1902009\n" + LocalizedStrings.getInstance().getString("Neo_no_gameData"));
            if (gameDataStore == null) {
                Logger.logWarn("checkGameData", "GameData The data is not set, please set gameData first", "");
            } else if (TextUtils.isEmpty(NeoManager.getInstance().getServerId())) {
                Logger.logWarn("checkGameData", "serverId The data is not set, please set serverId first", "");
            } else if (TextUtils.isEmpty(NeoManager.getInstance().getRoleId())) {
                Logger.logWarn("checkGameData", "roleId The data is not set, please set roleId first", "");
            } else {
                Logger.logWarn("checkGameData", "GameData The data is not set, please set first", "");
            }

            return true;
        }

        return false;
    }

    public void ping(String domain, String port, PingListener listener) {
        Logger.logInfo("ping", "ping", "");
        Logger.logVerbose("ping  domain:" + domain + ",port:" + port);
        // Both domain and port must be non-empty; otherwise only a trace line is logged and the
        // listener is not called.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(port)) {
            String host = domain.replaceAll("(https?://)", "");
            if (host.contains("/")) {
                host = host.split("/")[0];
            }
            Logger.logVerbose("toPing  newIp:" + host);
            Logger.logWarn("toPing", "judgeTheConnect  TO PING !", "");
            // The ping runs on a background thread and reports through the listener.
            TaskRunner.execute(new HostPingTask(port, host, listener));
            return;
        }
        Logger.logTrace("game toPing  network ip & port is NULL!");
    }

    public synchronized void startPollingService() {
        try {
            // Before init the activity is null; building the intent then fails, and the exception
            // is caught and logged.
            Intent intent = new Intent(this.activity, PollingService.class);
            intent.setAction("com.fenlevo.neosdk.base.push.PollingService");
            this.activity.startService(intent);
        } catch (Exception e) {
            Logger.logException("startService", "startService Exception:", e);
        }
    }

    private void startPurchase(Map info) {
        // Goes straight to GooglePayManager with true as the third argument, unlike the false that
        // startProductPay passes.
        GooglePayManager.getInstance().startPay(activity, info, true, payCallback);
    }

    public void bindThirdPartyAccount(int provider) {
        // This method and bindThirdPartyWithCallback share the debounce key thirdBind, so the two
        // are throttled together.
        if (NeoUtils.isFastClick("thirdBind", activity, false)) {
            return;
        }

        if (!isLoggedIn()) {
            Logger.logNotice("thirdBind", "Not logged in yet, please log in first！！！", "");
            return;
        }
        TaskRunner.submit(new ThirdBindTask(this, provider));
    }

    public void bindThirdPartyWithCallback(final int provider, final EventCallback callback) {
        if (NeoUtils.isFastClick("thirdBind", activity, false)) {
            return;
        }

        if (!isLoggedIn()) {
            Logger.logNotice("thirdBind", "Not logged in yet, please log in first！！！", "");
            return;
        }
        // ServerRequestTask carries the provider and the caller's callback, which receives the
        // result.
        TaskRunner.submit(new ServerRequestTask(this, provider, callback));
    }

    /**
     * call questionnaire
     *
     * @param callback questionnaire callback instance
     */
    public void callQuestionnaire(QuestionnaireCallback callback) {
        Logger.logInfo("callQuestionnaire", "callQuestionnaire", "");
        if (NeoUtils.isFastClick("callQuestionnaire", activity, false)) {
            return;
        }

        if (!isLoggedIn()) {
            Logger.logNotice("callQuestionnaire", "Not logged in yet, please log in first！！！", "");
            return;
        }
        if (checkGameData()) {
            return;
        }

        // The callback is stored only once login, game data and network checks pass; PayPrecheck
        // then runs and the wrapping callback in this package continues.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            ToastHelper.showToast(NeoManager.getInstance().getActivityInstance(), LocalizedStrings.getInstance().getString("Neo_poor_network"));
        } else {
            this.questionnaireCallback = callback;
            PayPrecheck.getInstance().check(activity, new neo.sdk3.QuestionnaireCallback(this, callback));
        }

    }


    /**
     * upload saved data ,please init  sdk first
     *
     * @param savedData savedData
     */
    public void uploadSavedData(String savedData) {
        // Empty data is ignored here; non-empty data is uploaded with data type 0.
        if (TextUtils.isEmpty(savedData)) {
            return;
        }
        uploadSavedDataWithType(savedData, "0");
    }

    /**
     * get saved data from cloud. please init sdk first
     *
     * @param dataType         data type
     * @param downloadCallback dataCallback
     */
    public void fetchData(String dataType, DownloadCallback downloadCallback) {
        ConfigHolder configHolder = ConfigHolder.getInstance();
        Activity activity = this.activity;
        // The callback is kept in the shared ConfigHolder rather than passed to the task;
        // DownloadCallback3 carries the activity and data type into RecordListTask.
        configHolder.downloadCallback = downloadCallback;
        DownloadCallback3 request = new DownloadCallback3(activity, dataType);
        TaskRunner.execute(new RecordListTask(1, 1, activity, request, false));
    }

    /**
     * upload saved data with type, need to init first
     *
     * @param savedData savedData
     * @param dataType  data type
     */
    public void uploadSavedDataWithType(String savedData, String dataType) {
        // Uploads need non-empty data and ThirdLoginManager.initDone; otherwise only a debug line
        // is logged. The uploader singleton keeps the activity it was first created with.
        if (!TextUtils.isEmpty(savedData) && ThirdLoginManager.getInstance().initDone) {
            Activity activity = this.activity;
            if (LogUploader.instance == null) {
                LogUploader.instance = new LogUploader(activity);
            }
            LogUploader.instance.upload(savedData, true, "game", dataType);
        } else {
            Logger.logDebug("upload Saved Data , please init first");
        }
    }

    /**
     * user rating
     */
    public void openUserRating() {
        Logger.logInfo("userRating", "userRating", "");
        NeoUtils.checkUserRating(activity);
    }


    /**
     * Both reload paths end in loadGameConfig with source 1.
     */
    public void reloadConfig(Context context) { initGameData(context); }

    public void initGameData(Context context) {
        loadGameConfig(context, 1);
    }

    public void loadGameConfig(Context context, int initSource) {
        // initSource is recorded before parsing, so it is set even if loading fails.
        NeoManager.initSource = initSource;
        try {
            String channelKey = "neoConfig";
            // The config is read from the hot-update location or the assets, unscrambled,
            // Base64-decoded as UTF-8 and parsed. opId and gameId below are required: if either is
            // missing, the outer catch skips every later setting, the log token included.
            String channelValue = NeoUtils.readNeohotOrAssetFile(context, channelKey);

            channelValue = NeoUtils.unscrambleBase64(channelValue);
            String msg = new String(Base64.decode(channelValue, Base64.DEFAULT), "UTF-8");
            JSONObject jsonObject = new JSONObject(msg);
            setGameDataFrom(3);
            Logger.logMessage("gameData", "gameDataFrom is 3", "");
            SdkConfig.getInstance().setGameConfig(jsonObject);
            String opId = jsonObject.getString("opId");
            String gameId = jsonObject.getString("gameId");
            boolean isPix = jsonObject.has("isPix") ? jsonObject.getBoolean("isPix") : false;
            boolean isXCompute = jsonObject.has("isXCompute") ? jsonObject.getBoolean("isXCompute") : false;

            if (jsonObject.has("game_mode")) {
                String[] modes = jsonObject.getString("game_mode").split(",");
                SdkConfig.getInstance().setGameMode(modes[0]);
                SdkConfig.getInstance().setGameModeExtra(modes[1]);
            }

            // Optional fields sit in their own try blocks, so a missing key there does not abort
            // the rest of the load.
            try {
                SdkConfig.getInstance().setDiscordId(jsonObject.getString("discord_id"));
                SdkConfig.getInstance().setDiscordUrl(jsonObject.getString("discord_url"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                if (jsonObject.has("isJp")) {
                    SdkConfig.getInstance().setJp(jsonObject.getBoolean("isJp"));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // gameId and opId are stored here but may be cleared again by the package checks
            // below.
            SdkConfig.getInstance().setGameId(gameId);

            SdkConfig.getInstance().setOpId(opId);
            SdkConfig.getInstance().setPix(isPix);
            SdkConfig.getInstance().setXCompute(isXCompute);

            try {
                if (jsonObject.has("discord_fans_page")) {
                    SdkConfig.getInstance().setDiscordFansPage(jsonObject.getString("discord_fans_page"));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // A missing PlayerSaveDataSize resets the size to 0 instead of keeping an earlier
            // value.
            try {
                if (jsonObject.has("PlayerSaveDataSize")) {
                    SdkConfig.getInstance().setSaveDataSize(jsonObject.getInt("PlayerSaveDataSize"));
                } else {
                    SdkConfig.getInstance().setSaveDataSize(0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            if (SdkConfig.getInstance().isUdpDisabled()) {
                Logger.logTrace("off udp");
            }


            // Server time and server JSON come from a separate file, and readServerConfig handles
            // its own failures.
            readServerConfig(context);

            String innerConfig = readInnerConfig(context);

            // Each getString that fails jumps to the catch, so the fields after the first missing
            // key stay unset while those before it keep their new values.
            try {
                JSONObject innerConfigJson = new JSONObject(innerConfig);
                String sdkVersion = innerConfigJson.getString("neoSdkVersion");
                String sdkResVer = innerConfigJson.getString("neoSdkResourceVersion");
                String pubkey = innerConfigJson.getString("pubkey");

                SdkConfig.getInstance().setNeoSdkVersion(sdkVersion);
                SdkConfig.getInstance().setNeoSdkResourceVersion(sdkResVer);
                SdkConfig.getInstance().setPubKey(pubkey);

                SdkConfig.getInstance().setSdkVersion(innerConfigJson.getString("sdkVersion"));
                SdkConfig.getInstance().setNewSdkResourceVersion(innerConfigJson.getString("newSDKResourceVersion"));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // An empty or absent packagename clears gameId and opId, which makes init report error
            // 1901007.
            if(!TextUtils.isEmpty(jsonObject.optString("packagename", ""))) {
                String packageName = jsonObject.getString("packagename");
                // The package checks apply only when packagename has no wildcard, opId is 2106 and
                // gameId is not 181; otherwise the ids stay as loaded.
                if (!packageName.equals("*") && !packageName.contains("*") && opId.equals("2106") && !gameId.equals("181")) {
                    if (jsonObject.has("bundleId") && jsonObject.getBoolean("bundleId")) {
                        // With bundleId true the config expires: once serverTime minus the time
                        // field exceeds 7,776,000, which is 90 days in seconds, the ids are
                        // cleared. A time that fails to parse clears them too.
                        long serverTime = NeoUtils.getServerTime(false);

                        try {
                            long time = Integer.parseInt(jsonObject.getString("time"));
                            if (serverTime - time > 3600 * 24 * 90) {
                                SdkConfig.getInstance().setGameId("");
                                SdkConfig.getInstance().setOpId("");
                                Logger.logTrace("custom app > 90 days");
                            } else {
                                Logger.logTrace("custom bundle id");
                            }
                        } catch (Exception e) {
                            SdkConfig.getInstance().setGameId("");
                            SdkConfig.getInstance().setOpId("");

                        }
                    } else {
                        // Otherwise the app's package name must appear inside packagename;
                        // contains is a substring test, so it may sit anywhere in the configured
                        // value.
                        if (!packageName.contains(context.getPackageName())) {
                            SdkConfig.getInstance().setGameId("");
                            SdkConfig.getInstance().setOpId("");
                        }
                    }
                }

            }
            else {
                SdkConfig.getInstance().setGameId("");
                SdkConfig.getInstance().setOpId("");
            }

            // The log token is read last, so any earlier failure in this block leaves it unset.
            if (SessionHolder.instance == null) {
                SessionHolder.instance = new SessionHolder();
            }
            SessionHolder.instance.token = jsonObject.getString("dc_sdk_log");
        } catch (Exception e) {
            Logger.logMessage("gameData", "#####Neo gameData Exception:", e.getLocalizedMessage());
        }


        // The language file is read in its own try, so it is applied even when the main config
        // fails.
        try {

            String languageType = NeoUtils.readNeohotOrAssetFile(context, "fenlevo/NeoLanguage");
            SdkConfig.getInstance().setLanguageType(languageType);

        } catch (Exception e) {
            Logger.logException("NeoLanguage", " setLanguageType Exception", e);
        }
    }

    private String readInnerConfig(Context context) {
        String innerConfig = NeoUtils.readNeohotOrAssetFile(context, "inner_neoconfig");
        innerConfig = NeoUtils.unscrambleBase64(innerConfig);
        String msg = null;
        try {
            // If decoding throws, msg stays null; the caller's parse then fails, and its catch
            // leaves the version fields unset.
            msg = new String(Base64.decode(innerConfig, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }

    private void readServerConfig(Context context) {

        try {
            String channelKey = "serverConfig";
            String channelValue = NeoUtils.readNeohotOrAssetFile(context, channelKey);
            channelValue = NeoUtils.unscrambleBase64(channelValue);

            String msg = null;
            try {
                msg = new String(Base64.decode(channelValue, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // If parsing fails, jsonObj stays null; each lookup below then throws into its own
            // catch and leaves that field unset.
            JSONObject jsonObj = null;
            if (!TextUtils.isEmpty(msg)) {
                try {
                    jsonObj = new JSONObject(msg);
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
                try {
                    // time is parsed as a long, so a non-numeric value leaves the server time
                    // unset.
                    String v = jsonObj.getString("time");
                    SdkConfig.getInstance().setServerTime(Long.parseLong(v));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String serverJson = jsonObj.getJSONObject("serverJson").toString();
                    SdkConfig.getInstance().setServerJson(serverJson);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void applyServerUrls(Context context) {
        try {
            // Release URLs are set first. The test URLs follow in a nested try, so a missing test
            // key leaves the release URLs already applied in place.
            JSONObject urlConfig = SdkConfig.getInstance().getUrlConfig();
            Logger.logInfo("setUrl", "set relese url!", "");
            ApiUrls.setGatewayBase(urlConfig.getString("serverUrl"));
            ApiUrls.setApiBase(urlConfig.getString("apiBaseUrl"));
            ApiUrls.setExtraBase(urlConfig.getString("mslBaseUrl"));
            ApiUrls.setHomeBase(urlConfig.getString("supportUrl"));
            ApiUrls.setQuestionnaireBase(urlConfig.getString("customUrl"));
            ApiUrls.setWebBase(urlConfig.getString("commonUrl"));

            try {
                Logger.logInfo("setUrl", "set test url!", "");
                ApiUrls.setGatewayBaseAlt(urlConfig.getString("serverUrl_test"));
                ApiUrls.setApiBaseAlt(urlConfig.getString("apiBaseUrl_test"));
                ApiUrls.setExtraBaseAlt(urlConfig.getString("mslBaseUrl_test"));
                ApiUrls.setHomeBaseAlt(urlConfig.getString("supportUrl_test"));
                ApiUrls.setQuestionnaireBaseAlt(urlConfig.getString("customUrl_test"));
                ApiUrls.setWebBaseAlt(urlConfig.getString("commonUrl_test"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // On a release URL failure every stack frame is logged and the config is reloaded with
            // source 2. Only the release URLs are tried again, and a second failure is ignored.
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                Logger.logError("setUrl", "init set url Exception::", element.toString());
            }
            getInstance().loadGameConfig(context, 2);
            JSONObject urlConfig = SdkConfig.getInstance().getUrlConfig();

            try {
                Logger.logInfo("setUrl", "set relese url!,again", "");
                ApiUrls.setGatewayBase(urlConfig.getString("serverUrl"));
                ApiUrls.setApiBase(urlConfig.getString("apiBaseUrl"));
                ApiUrls.setExtraBase(urlConfig.getString("mslBaseUrl"));
                ApiUrls.setHomeBase(urlConfig.getString("supportUrl"));
                ApiUrls.setQuestionnaireBase(urlConfig.getString("customUrl"));
                ApiUrls.setWebBase(urlConfig.getString("commonUrl"));
            } catch (Exception e1) {

            }
        }


    }


    public void sendEventAsync(int shareType, String title, String text) {
        // Sharing runs through ShareTask on a background thread, with shareType, title and text
        // passed as given.
        TaskRunner.submit(new ShareTask(this, shareType, title, text));
    }


    /**
     * register ad callback
     *
     * @param adjustLogCallback ad callback instance
     */
    public void registerCallback(AdIdCallback adjustLogCallback) {
        // The ad-id callback is handed to AnalyticsManager as its listener.
        AnalyticsManager.getInstance().setAdjustListener(adjustLogCallback);
    }

    /**
     * push data to local
     *
     * @param id           new id
     * @param title        push title
     * @param content      push content
     * @param time         push time
     * @param deleteId     delete id
     * @param uri          the open link
     * @param showContents the extra content
     */
    public synchronized void savePushData(int id, String title, String content, long time, int deleteId, int uri, String showContents) {
        Logger.logInfo("savePushData", "savePushData end:" + uri, "");
        // The push entry is stored through PushNotificationManager with every argument passed as
        // given.
        PushNotificationManager.getInstance().savePushData(id, title, content, time, deleteId, uri, showContents);
    }

    public String getChannelName() {
        return this.channelName;
    }

    public boolean isTestModeEnabled() {
        return this.isTestMode;
    }

    public PayCallback getPayCallbackInstance() {
        return this.payCallback;
    }

    public Activity getActivityInstance() {
        return this.activity;
    }

    public Map<String, Object> getExtraMap() {
        return this.extraMap;
    }

    public boolean isReadyFlag() {
        return this.isReady;
    }

    public String getLanguage() {
        return LanguageUtils.getLanguage(activity);
    }


    /**
     * getProductList
     */
    public synchronized void getProductList() {
        Logger.logInfo("getProductList", "getProductList", "");
        if (NeoUtils.isFastClick("getProductList", activity, false)) {
            return;
        }

        if (!isLoggedIn()) {
            Logger.logNotice("getProductList", "Not logged in yet, please log in first！！！", "");
            return;
        }
        // Products are requested from GooglePayManager, with payCallback, and from PayManager;
        // both requests follow the same debounce and login guard.
        GooglePayManager.getInstance().getProductListForPay(payCallback, true);
        PayManager.getInstance().loadProducts(activity, null, false);

    }

    public QuestionnaireCallback getQuestionnaireCallback() {
        return this.questionnaireCallback;
    }

    public QuestionnaireCallback getQuestionnaireCallbackInstance() { return getQuestionnaireCallback(); }

    public String getRoleId() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
        String account = userInfo == null ? "" : userInfo.getAccount();
        // An unset role id falls back to the logged-in account, or to an empty string when no user
        // info exists.
        if (TextUtils.isEmpty(gameDataStore.getRoleId())) {
            return account;
        }
        return gameDataStore.getRoleId();
    }

    public String getServerId() {
        // Returns the value stored by setServerData, which isLoggedIn and checkGameData test for
        // emptiness.
        return gameDataStore.getServerId();
    }

    private void startProductPay(Map orderMap, boolean isshow) {

        // productId is read from the order map with a String cast.
        String productId = (String) orderMap.get("productId");
        double price = PayManager.getInstance().getPrice(productId);
        String priceLabel = PayManager.getInstance().getDescription(productId);
        // The price label falls back from PayManager's description to the purchase option id, then
        // to USD plus the formatted price; for a price of 4.99 with no label it becomes USD
        // followed by formatNumber's text for 4.99.
        if (TextUtils.isEmpty(priceLabel)) {
            priceLabel = GooglePayManager.getInstance().getPurchaseOptionId(productId);
        }
        String priceText = TextUtils.isEmpty(priceLabel) ? "USD " + ParamBuilder.formatNumber(price) : priceLabel;
        // A positive price first fetches the coin balance, and PurchaseCallback then continues
        // with the price, order map and label.
        if (price > 0) {
            if (ActivityHolder.instance == null) {
                ActivityHolder.instance = new ActivityHolder();
            }
            Activity activityInstance = this.activity;
            PurchaseCallback callback = new PurchaseCallback(this, price, orderMap, priceText);
            TaskRunner.execute(new NeoCoinFetcher(activityInstance, callback));
        } else {
            final ThirdLoginManager tpManager = ThirdLoginManager.getInstance();


            Logger.logVerbose("isReview" + String.valueOf(tpManager.reviewMode));
            // With a zero or negative price, review mode or disabled payments go straight to
            // GooglePayManager. The pay view is shown only when both pay types and the pay
            // permission are on.
            if (tpManager.reviewMode || SdkConfig.getInstance().isPayDisabled()) {
                GooglePayManager.getInstance().startPay(activity, orderMap, false, payCallback);
            } else {
                if (tpManager.googlePay && tpManager.webPay && NeoUtils.isAllowed("pay")) {
                    NeoPayView payView = NeoPayView.getInstance();
                    Activity activityInstance = this.activity;
                    String formattedPrice;
                    try {
                        BigDecimal bigDecimal = (new BigDecimal(0L)).divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_UP);
                        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                        numberFormat.setMinimumFractionDigits(2);
                        numberFormat.setMaximumFractionDigits(2);
                        numberFormat.setGroupingUsed(true);
                        formattedPrice = numberFormat.format(bigDecimal);
                    } catch (Exception exception) {
                        formattedPrice = String.valueOf(0L / 100.0);
                    }
                    payView.show(activityInstance, orderMap, formattedPrice, false, payCallback);
                } else {
                    GooglePayManager.getInstance().startPay(activity, orderMap, false, payCallback);
                }
            }
        }
    }


}
