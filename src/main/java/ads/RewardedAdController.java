/*
 * Drives rewarded MAX ads tied to server-side orders. The constructor registers a listener on the
 * MaxRewardedAd for the product's unit id and preloads it. showAd sets the user identifier, shows
 * a loading dialog and runs an IaaOrderTask; its OrderIdCallback stores the order id and posts
 * ShowAdTask, which calls showRewardedAd or grantReward. Listener callbacks forward events to the
 * AdCallback and reload after close or failure, while reportReward notifies the order on reward or
 * on close depending on AdConfig.userEarnedAd. orderId, customData and gameCustomData carry state
 * between these steps.
 */
package ads;

import neo.sdk.AdProduct;
import neo.sdk.IaaOrderTask;
import neo.sdk.LoadingDialog;
import neo.sdk.SdkHelper;
import neo.sdk.StringUtils;

import neo.sdk2.NeoUtils;

import neo.sdk3.NeoManager;

import app.login.LoginManager;
import app.login.UserInfo;

import ad.tracker.AnalyticsManager;

import config.AdConfig;

import config.SdkConfig;

import neo.util.Logger;
import neo.util.TaskRunner;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardedAdController {
    /**
     * Sent as adjustId inside every showRewardedAd payload; empty unless another class assigns it.
     */
    public static String adjustId = "";
    AdProduct adProduct;
    Activity activity;
    private AdCallback listener;
    private int retryCount;
    /**
     * Order id from the latest IaaOrderTask success; reportReward sends it with the order notice.
     */
    private String orderId = "";
    /**
     * Value passed to the latest showAd; ShowAdTask reads it back through getCustomData.
     */
    private String customData = "";
    /**
     * Set only after showRewardedAd hands the ad to MAX, then reused by reportReward.
     */
    private String gameCustomData = "";
    private MaxRewardedAd rewardedAd;

    public RewardedAdController(Activity activity, AdProduct adProduct, AdCallback adCallback) {
        this.listener = adCallback;
        this.activity = activity;
        this.adProduct = adProduct;

        try {
            // With no unit id no ad object is created, so rewardedAd stays null, isReady stays
            // false and the listener gets onAdFailedToLoad(-1).
            if (!TextUtils.isEmpty(this.adProduct.getUnitId())) {
                this.log(" Unit_ID：" + this.adProduct.getUnitId());
                this.rewardedAd = MaxRewardedAd.getInstance(this.adProduct.getUnitId());
                this.rewardedAd.setListener(new MaxRewardedAdListener() {
                    private void reloadAd() {
                        RewardedAdController.this.log("postDelayed rewardedAd loadAd!");
                        RewardedAdController.this.preloadAd();
                    }

                    @Override
                    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                        String creativeId = maxAd.getCreativeId();
                        RewardedAdController.this.log(StringUtils.concat("onUserRewarded! CreativeId:", creativeId));
                        RewardedAdController.this.log("onUserRewarded! networkName:" + maxAd.getNetworkName());
                        listener.onUserRewarded();

                        // Type 1 marks the reward callback; it notifies the order only when
                        // AdConfig.userEarnedAd is true.
                        RewardedAdController.this.reportReward(1);
                        RewardedAdController.this.showAdRevenue(maxAd);
                    }

                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        String creativeId = maxAd.getCreativeId();
                        RewardedAdController.this.log(StringUtils.concat("onAdLoaded! CreativeId:", creativeId));
                        RewardedAdController.this.log("onAdLoaded! networkName:" + maxAd.getNetworkName());
                        // Resets the backoff so the next failure waits 2 s again.
                        retryCount = 0;
                        listener.onAdLoaded();

                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        RewardedAdController.this.log("onAdDisplayed!");
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        RewardedAdController.this.log("onAdHidden!");
                        listener.onAdClosed();

                        // Type 2 marks the close; it notifies the order only when
                        // AdConfig.userEarnedAd is false, and the next ad is preloaded afterwards.
                        reportReward(2);
                        preloadAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                        RewardedAdController.this.log("onAdClicked!");
                        HashMap params = new HashMap();
                        params.put("ad_format", "1");
                        params.put("ad_unit_id", maxAd.getAdUnitId());
                        // Click events record ad_format 1 and a blank network name rather than the
                        // network from maxAd.
                        params.put("network_name", "");
                        NeoManager.getInstance().logEvent(NeoManager.getInstance().getActivityInstance(), "mk_max_ad_click_log", "mk_max_ad_click_log", 1, params);
                    }

                    // Delays grow as 2, 4, 8, 16, 32 s, then 64 s for the sixth and later failures
                    // in a row, each posted on the calling thread's Looper and ending in
                    // preloadAd.
                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                        int errorCode = maxError.getCode();
                        Logger.info("MaxRewardedAd errorMsg:" + maxError.getMessage());
                        listener.onAdFailedToLoad(errorCode);
                        RewardedAdController.this.log("onAdLoadFailed!" + errorCode + "," + maxError.getMessage());
                        // Retry with exponential backoff, capped at 2^6 seconds.
                        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ++retryCount)));
                        (new Handler()).postDelayed(() -> {
                            reloadAd();
                        }, retryDelay);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        RewardedAdController.this.log("onAdDisplayFailed!" + maxError.getMessage());
                        listener.onAdFailedToLoad(maxError.getCode());
                        // Display failures reuse onAdFailedToLoad and reload at once without
                        // backoff.
                        preloadAd();
                    }
                });
                this.preloadAd();
            } else {
                this.log("onAdLoadFailed! neoconfig no has unit id");
                this.listener.onAdFailedToLoad(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("MaxRewardedAd", "e:", e);
        }

    }

    /**
     * Used when AdConfig.directReward skips the ad: it rewards, notifies the order with productId,
     * then reports close.
     */
    private void grantReward(String productId, String orderId) {
        if (listener != null) {
            listener.onUserRewarded();
        }

        SdkHelper.notifyIaaOrder(activity, orderId, productId);
        if (listener != null) {
            listener.onAdClosed();
        }

    }

    void log(String msg) {
        Logger.debug("MaxRewardedAd:" + msg);
    }

    AdCallback getListener() {
        return this.listener;
    }

    String getCustomData() {
        return this.customData;
    }

    MaxRewardedAd getRewardedAd() {
        return this.rewardedAd;
    }

    void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    void grantRewardFromInner(String productId, String orderId) {
        this.grantReward(productId, orderId);
    }

    /**
     * With userEarnedAd true the notice goes out on reward (type 1), otherwise on close (type 2);
     * for example, userEarnedAd false with type 1 sends nothing. Both paths use the stored orderId
     * and gameCustomData.
     */
    public void reportReward(int type) {
        this.log("The IAA onClientConsume_AdCallbackReward userEarnedAd :" + AdConfig.userEarnedAd);
        if (AdConfig.userEarnedAd) {
            if (type == 1) {
                SdkHelper.notifyIaaOrder(this.activity, this.orderId, this.gameCustomData);
            }
        } else if (type == 2) {
            SdkHelper.notifyIaaOrder(this.activity, this.orderId, this.gameCustomData);
        }

    }

    public void showAd(Activity activity, String customData, String adPosition) {
        // Without a product or unit id nothing is requested and the listener is not called.
        if (this.adProduct != null && !TextUtils.isEmpty(this.adProduct.unitId)) {
            try {
                UserInfo userInfo = LoginManager.getInstance().getUserInfo(this.activity);
                // Any exception here, including one from missing user info, lands in the catch
                // below and is only logged, so the listener hears nothing.
                AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(userInfo.getAccount());
                this.customData = customData;
                String unitId = this.adProduct.unitId;
                String sourceChannel = this.adProduct.sourceChannel;
                OrderIdCallback callback = new OrderIdCallback(this, activity, adPosition);
                Logger.warn("getIAAOrderId", "getIAAOrderId customData:", customData);
                // The dialog goes to IaaOrderTask along with the callback; the ad is shown only
                // after that task reports an order id.
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.showLoading();
                IaaOrderTask task = new IaaOrderTask(activity, customData, unitId, sourceChannel, callback, loadingDialog);
                TaskRunner.execute(task);
            } catch (Exception e) {
                e.printStackTrace();
                this.log("showAd Exception:" + e.getLocalizedMessage());
            }

        } else {
            Logger.info("MaxRewardedAd MaxRewardedAdImpl not has ");
        }
    }

    public boolean isReady() {
        return this.rewardedAd == null ? false : this.rewardedAd.isReady();
    }

    public void preloadAd() {
        try {
            // Loading is skipped without notice while AppLovinSdk is not yet initialized or when
            // no unit id led to a rewardedAd.
            if (this.rewardedAd != null && AppLovinSdk.getInstance(this.activity).isInitialized()) {
                Logger.debug("mini MaxRewardedAd preload one");
                this.rewardedAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAdRevenue(MaxAd maxAd) {
        AnalyticsManager.getInstance().trackAdRevenue(maxAd, this.activity);
    }

    /**
     * Builds the MAX custom data as a JSON of order id, game and op ids, game data, adjustId and
     * log params, then Base64-encodes it.
     */
    public void showRewardedAd(String gameCustomData, String orderId, String adPosition) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("game_id", SdkConfig.getInstance().getGameId());
            jsonObject.put("op_id", SdkConfig.getInstance().getOpId());
            jsonObject.put("game_custom_data", gameCustomData);
            jsonObject.put("adjustId", adjustId);
            jsonObject.put("data", NeoUtils.buildLogParams(this.activity));
            // Base64.DEFAULT inserts line breaks into the encoded text. getBytes uses the platform
            // default charset.
            String encodedData = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            // The placement is empty; the order id reaches MAX only inside the encoded custom
            // data.
            this.rewardedAd.showAd("", encodedData, this.activity);
            // Stored after showAd so reportReward can include it when the reward or close arrives.
            this.gameCustomData = gameCustomData;
            HashMap params = new HashMap();
            params.put("ad_format", "1");
            params.put("ad_position", adPosition);
            params.put("ad_unit_id", this.adProduct.unitId);
            params.put("network_name", "");
            NeoManager.getInstance().logEvent(NeoManager.getInstance().getActivityInstance(), "ad_entry_click_log", "ad_entry_click_log", 1, params);
        } catch (Exception e) {
            this.log(e.getLocalizedMessage());
        }

    }
}
