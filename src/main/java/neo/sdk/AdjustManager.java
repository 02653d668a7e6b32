/*
 * Sets up the Adjust attribution SDK for the application and exposes its advertising id.
 * activateApplication first decides whether Adjust may read the OAID from the NeoPlatform file,
 * then builds an AdjustConfig from the SDKAdjust block of the SDK config, starts Adjust and
 * registers activity lifecycle callbacks. fetchAdid can be called afterwards to get the id through
 * a callback.
 */
package neo.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.oaid.AdjustOaid;

import org.json.JSONObject;

import callback.AdIdCallback;
import config.SdkConfig;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class AdjustManager extends BaseHolder {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static AdjustManager instance;

    public static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
        }
        return instance;
    }

    /**
     * Runs in two phases: an OAID choice whose failures are caught separately, so a broken
     * platform file never stops the Adjust setup that follows.
     */
    public final void activateApplication(Application application) {
        try {
            if (NeoUtils.checkPlatform(application)) {
                Logger.infoTag("adjustActivateApplication", "#####checkPlatform activateApplication true", "");
                String platformJson = NeoUtils.readNeohotOrAssetFile(application, "NeoPlatform/NeoPlatform");
                Logger.infoTag("adjustActivateApplication", "#####checkPlatform  activateApplication:", platformJson);
                if (!TextUtils.isEmpty(platformJson)) {
                    JSONObject platform = new JSONObject(platformJson);
                    // getString throws if opId is absent; the catch below then turns off OAID
                    // reading.
                    String opId = platform.getString("opId");
                    // Only opId "2" enables OAID reading; any other id, empty platform text, a
                    // failed platform check or any exception leads to doNotReadOaid.
                    if (opId.equals("2")) {
                        Logger.infoTag("adjustActivateApplication", "#####checkPlatform activateApplication is huawei,readOaid!", "");
                        AdjustOaid.readOaid(application);
                    } else {
                        Logger.infoTag("adjustActivateApplication", "#####checkPlatform activateApplication is not huawei", "");
                        AdjustOaid.doNotReadOaid();
                    }
                } else {
                    Logger.infoTag("adjustActivateApplication", "#####checkPlatform activateApplication str is null false", "");
                    AdjustOaid.doNotReadOaid();
                }
            } else {
                Logger.infoTag("adjustActivateApplication", "#####checkPlatform activateApplication not have  false", "");
                AdjustOaid.doNotReadOaid();
            }
        } catch (Exception e) {
            AdjustOaid.doNotReadOaid();
            Logger.exceptionTag("adjustActivateApplication", "adjust checkPlatform oaid Exception: ", e);
        }
        JSONObject configData = SdkConfig.getInstance().getConfigJson();
        // Without a config or its SDKAdjust block the method returns here, so the lifecycle
        // callbacks at the end are not registered.
        if (configData == null || !configData.has("SDKAdjust")) {
            Logger.errorTag("adjustActivateApplication", "adjust  Exception: ", "neoconfig not has adjust params");
            return;
        }
        try {
            JSONObject adjustParams = configData.getJSONObject("SDKAdjust");
            String adjusttoken = adjustParams.getString("adjusttoken");
            Logger.infoTag("adjustActivateApplication", "adjust activateApplication ", "");
            // The environment is always production; adjusttoken is required, and a missing value
            // is caught by the outer Throwable handler.
            AdjustConfig config = new AdjustConfig(application, adjusttoken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            // The default tracker token is optional; if it is missing, the error is logged and
            // setup goes on without it.
            try {
                String trackerToken = adjustParams.getString("adtrackertoken");
                config.setDefaultTracker(trackerToken);
                Logger.infoTag("adjustActivateApplication", "adjust trackertoken tracker: ", trackerToken);
            } catch (Exception e) {
                Logger.exceptionTag("adjustActivateApplication", "adjust trackertoken Exception: ", e);
            }
            config.setOnEventTrackingSucceededListener(new AdjustTrackingListener());
            config.enableSendingInBackground();
            Adjust.initSdk(config);
            Logger.infoTag("adjustActivateApplication", "Adjust init end! ", "");
            String facebookAppId = ResourceUtil.getStringResource(application, "facebook_app_id");
            Logger.infoTag("adjustActivateApplication", "Adjust init facebook_app_id! ", facebookAppId);
            config.setFbAppId(facebookAppId);
        } catch (Throwable e) {
            Logger.exceptionTag("adjustActivateApplication", "adjust  Exception: ", e);
        }
        // Reached even when Adjust setup threw, because that Throwable is caught above; skipped
        // only by the early return.
        application.registerActivityLifecycleCallbacks(new AutofillLifecycleCallbacks());
    }

    /**
     * The id arrives asynchronously through AdidListener, which wraps the caller's callback.
     */
    public void fetchAdid(AdIdCallback adIdCallback) {
        Adjust.getAdid(new AdidListener(adIdCallback));
    }
}
