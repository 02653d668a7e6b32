/*
 * Holds SDK-wide login and setup state in a lazily created singleton and drives the start-up and
 * post-login steps. initSdk checks connectivity, requests a Play Integrity token tied to a hash of
 * the device ID, and sets up billing and Firebase push when available. It then queues
 * InitRequestTask on a background thread. handleLogin hands account JSON to InitLoginTask on the
 * main thread. onLoginSuccess records the login map, pushes server, email and test-mode values
 * into NeoManager, and schedules follow-up tasks. Flags such as bindRequired and googleBound are
 * read by isBindAllowed and by the login panel.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginManager;
import app.pay.GooglePayManager;
import neo.sdk.ActionListener;
import callback.PayCallback;
import clock.ClockUtil;
import config.SdkConfig;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import services.ServiceChecker;
import neo.util.Logger;
import neo.util.TaskRunner;
import tracking.PayTracker;

public final class ThirdLoginManager {
    /**
     * Static, so the online-time setup in onLoginSuccess runs only on the first login of the
     * process.
     */
    public static boolean sInitialized;
    public static ThirdLoginManager instance;

    public int neoPayDiscountBefore;
    public String webPayDiscount;
    public String gameVersion;
    public boolean initDone;

    public String initResult;
    /**
     * Empty until onIntegrityToken stores a token; a failed request leaves the old value.
     */
    public String integrityToken;
    public Activity activity;
    public Map loginInfo;

    public PayCallback listener;
    public NeoPayDialog errorDialog;

    /**
     * bindRequired and bindEnabled are always set together by applyBindMode.
     */
    public boolean bindRequired;
    public boolean bindEnabled;
    public boolean reviewMode = false;
    public boolean turnstile = false;
    public int neoPayDiscount;
    public int discountPrice;
    public boolean topicPagePending = false;
    /**
     * Read by NeoLoginDialog2 to decide whether to show the bind-email button and how tall the
     * panel is.
     */
    public boolean googleBound = false;
    public String sessionKey = "";
    public String appKey = "";
    public String topicPageUrl = "";
    public String noticeContent = "";
    public boolean webPay = false;
    public boolean googlePay = true;
    public boolean rechargeEnabled = true;

    /**
     * Game version and integrity token start as "" rather than null, so readers get an empty
     * string until a token arrives.
     */
    public ThirdLoginManager() {
        initDone = false;
        gameVersion = "";
        integrityToken = "";
    }

    public int questionnaire;


    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static final ThirdLoginManager getInstance() {
        ThirdLoginManager manager = ThirdLoginManager.instance;
        if (manager == null) {
            manager = new ThirdLoginManager();
            ThirdLoginManager.instance = manager;
        }
        return manager;
    }

    /**
     * Reads the neoConfig file through NeoUtils, unscrambles it, and Base64-decodes it to UTF-8
     * JSON. Returns its google_sign, or "" when the key is absent or one of the two caught
     * exceptions occurs. Other exceptions, such as bad Base64, reach the caller.
     */
    public static String readGoogleSign(final Context context) {
        try {
            final String neohotOrAssetFile = NeoUtils.readNeohotOrAssetFile(context, "neoConfig");
            final String unscrambleBase64 = NeoUtils.unscrambleBase64(neohotOrAssetFile);
            final JSONObject jsonObject = new JSONObject(new String(Base64.decode(unscrambleBase64, 0), "UTF-8"));
            if (jsonObject.has("google_sign")) {
                return jsonObject.getString("google_sign");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts ErrorDialogTask to the main thread, so it can be called from any thread. For example,
     * initSdk passes 1900004 and "NETWORK_ERROR" when offline.
     */
    public final void onInitFailed(final int code, final String message) {
        NeoUtils.noopLog("dc_neo_sdk_init", code);
        TaskRunner.postToMain(new ErrorDialogTask(this, code, message));
    }

    public final void initSdk(final Activity activity) {
        // Without a network, init stops here: no token, billing, push or InitRequestTask.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            this.onInitFailed(1900004, "NETWORK_ERROR");
            return;
        }
        try {
            // The request hash is the hex digest of the device ID bytes, which ties the token to
            // this device.
            this.requestIntegrityToken(this.activity, AppSignatureUtils.digestHex(NeoUtils.getDeviceId(this.activity).getBytes()));
            if (NeoUtils.isAllowed("pay")) {
                GooglePayManager.getInstance().initBillingClient(activity);
            }
            SpProviderBridge.appContext = activity.getApplication().getApplicationContext();
            // Push setup runs only when ServiceChecker reports a non-null availability.
            if (ServiceChecker.getAvailability(activity) != null) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener());
                PushNotificationManager.getInstance().createNotificationChannel2(activity);
            }
        } catch (Exception ex) {
            for (final StackTraceElement stackTraceElement : ex.getStackTrace()) {
                Logger.logTagged("setUrl", "ThirdLoginManager init fail:", stackTraceElement.toString());
            }
            PayTracker.getInstance().reportInitError(this.activity, 1, "2", "", NeoUtils.buildErrorJson(1901002, "ThirdLoginManager initSDK fail:" + ex.getLocalizedMessage()), "");
        }
        Logger.logEvent("init", "", "");
        TaskRunner.runInBackground(new InitRequestTask(this));
    }

    /**
     * Two steps: prepare a token provider for the configured cloud project, then request a token
     * bound to requestHash. Every failure is only logged, and integrityToken keeps its previous value.
     */
    public final void requestIntegrityToken(final Activity activity, final String requestHash) {
        Logger.info("########## google initGoogleSign hash：" + requestHash);
        try {
            final StandardIntegrityManager standardIntegrityManager = IntegrityManagerFactory.createStandard(activity);
            final String readGoogleSign = readGoogleSign(activity);
            // With no cloud project number configured, no token request is made at all.
            if (TextUtils.isEmpty(readGoogleSign)) {
                return;
            }
            Logger.info("########## google number：" + readGoogleSign);
            // A non-numeric value makes Long.valueOf throw, and the outer catch only logs it.
            standardIntegrityManager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder().setCloudProjectNumber(Long.valueOf(readGoogleSign)).build()).addOnSuccessListener(standardIntegrityTokenProvider -> {
                Logger.info("########## google integrityTokenProvider：");
                if (standardIntegrityTokenProvider != null) {
                    standardIntegrityTokenProvider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(requestHash).build()).addOnSuccessListener(this::onIntegrityToken).addOnFailureListener(this::onIntegrityFailed);
                    Logger.info("########## google initGoogleSign end：");
                }
            }).addOnFailureListener(this::onGoogleSignFailed);
        } catch (Exception ex) {
            Logger.error("########## google Exception：" + ex.getLocalizedMessage());
        }
    }

    /**
     * Replaces integrityToken, which starts as "", with the received token.
     */
    public final void onIntegrityToken(final StandardIntegrityManager.StandardIntegrityToken standardIntegrityToken) {
        this.integrityToken = standardIntegrityToken.token();
        Logger.info("########## google initGoogleSign integtiryToken received");
    }

    public final void onIntegrityFailed(final Exception ex) {
        Logger.error("########## google Exception：" + ex.getLocalizedMessage());
    }

    public final void onGoogleSignFailed(final Exception ex) {
        Logger.error("########## google Exception：" + ex.getLocalizedMessage());
    }

    /**
     * "0" offers binding as optional, "1" requires it, and "2" turns it off. Any other value
     * leaves both flags unchanged. A null mode throws NullPointerException from the string switch.
     */
    public final void applyBindMode(final String mode) {
        switch (mode) {
            case "0":
                this.bindEnabled = true;
                this.bindRequired = false;
                return;
            case "1":
                this.bindEnabled = true;
                this.bindRequired = true;
                return;
            case "2":
                this.bindEnabled = false;
                this.bindRequired = false;
                return;
            default:
                return;
        }
    }

    /**
     * The map must hold server_id. If it is missing, the NullPointerException is caught below and
     * the email and test-mode updates are skipped, but the posted and delayed tasks after the
     * catch still run.
     */
    public final void onLoginSuccess(final String envName, final Map loginInfo) {
        try {
            this.loginInfo = loginInfo;
            LoginManager.getInstance().setLoginInfo(this.activity, loginInfo, envName);
            NeoManager.getInstance().setServerData(loginInfo.get("server_id").toString(), "");
            // An absent bindEmail clears the channel name to "".
            if (loginInfo.get("bindEmail") != null) {
                NeoManager.getInstance().setChannelName(loginInfo.get("bindEmail").toString());
            } else {
                NeoManager.getInstance().setChannelName("");
            }
            // Test mode is on only when isBindGoogle is "1"; any other value, or a missing key,
            // turns it off.
            final Object value = loginInfo.get("isBindGoogle");
            if (value != null) {
                NeoManager.getInstance().setTestMode(value.toString().equals("1"));
            } else {
                NeoManager.getInstance().setTestMode(false);
            }
        } catch (Exception ex) {
            Logger.logTagged("initSucces", "init getUserLoginInfo  Exception：" + ex.getLocalizedMessage(), "");
        }
        this.postToMain(new TestModeCallback(this, loginInfo));
        // By their delays, the tasks run makeup orders at 500 ms, rewards at 1000 ms and the
        // delayed init at 2000 ms, whatever order they are posted in.
        TaskRunner.postDelayed(new DelayedInitTask(this), 2000L);
        TaskRunner.postDelayed(new MakeupOrderTask(this, false), 500L);
        TaskRunner.postDelayed(new RewardCallbackTask(this), 1000L);
        NeoManager.getInstance().registerCallback(null);
        if (!ThirdLoginManager.sInitialized) {
            ThirdLoginManager.sInitialized = true;
            // Runs only when no clock value is stored: the clock is refreshed and a reporter built
            // with true is scheduled at once. Checking running and stopped under the reporter's
            // lock keeps scheduleReport from being started twice on it.
            if (TextUtils.isEmpty(ClockUtil.getStoredValue())) {
                ClockUtil.refreshClock();
                final OnlineTimeReporter onlineTimeReporter = new OnlineTimeReporter(true);
                synchronized (onlineTimeReporter) {
                    if (!onlineTimeReporter.running && !onlineTimeReporter.stopped) {
                        onlineTimeReporter.running = true;
                        onlineTimeReporter.scheduleReport(0L);
                    }
                }
            }
            // A second reporter, built with false, starts on the first login of the process
            // whether or not the one above ran.
            new OnlineTimeReporter(false).start();
        }
    }

    /**
     * Example: mode "1", with reviewMode false and SdkConfig not in that mode, gives true. Mode
     * "0" or "2" gives false, since bindRequired is then false.
     */
    public final boolean isBindAllowed() {
        return bindRequired && !reviewMode && !SdkConfig.getInstance().isReviewMode();
    }

    public final void handleLogin(final String accountJson, final boolean forceRefresh, final boolean saveAccount, final String envName) {
        // Null or empty account JSON is logged and dropped, and nothing is posted.
        if (TextUtils.isEmpty(accountJson)) {
            Logger.warn("init login failed login info is null");
            return;
        }
        Logger.debug("init login success:" + accountJson);
        TaskRunner.postToMain(new InitLoginTask(this, accountJson, envName, forceRefresh, saveAccount));
    }

    /**
     * The listener is wrapped in WebLaunchTask before being posted to the main thread.
     */
    public void postToMain(final ActionListener actionListener) {
        TaskRunner.postToMain(new WebLaunchTask(this, actionListener));
    }
}
