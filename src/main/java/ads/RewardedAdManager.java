/*
 * Keeps one shared rewarded ad controller, loads it the same way as the interstitial manager, and
 * adds a show path. showAd first installs the caller's event listener. If no controller exists, it
 * loads one and shows it on its first successful load; otherwise it shows the existing one when
 * test mode is on or the ready flag is set. Controller events clear ready except on load, and the
 * callback receives 0 loaded, 1 load failed, 2 reward earned, 3 closed and 4 show failed.
 */
package ads;

import neo.sdk.AdProduct;

import android.app.Activity;
import android.text.TextUtils;

import config.AdConfig;

import neo.util.Logger;
import neo.util.ToastHelper;

import neo.sdk.ActionListener;
import listener.AdEventListener;

public class RewardedAdManager {
    private static RewardedAdManager instance;
    RewardedAdController rewardedAd;
    AdEventListener callback;
    Activity activity;
    AdProduct adProduct;
    boolean ready=false;
    boolean showing=false;

    private void markNotShowing(){
        showing=false;
    }

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Rejects a null product or an empty unitId with a log entry and leaves the controller
     * unchanged.
     */
    public void loadAd(Activity activity, AdProduct adProduct, ActionListener actionListener) {
        if (adProduct == null) {
            Logger.error("RewardedAdManager not create: adProduct is null");
            return;
        }
        if (TextUtils.isEmpty(adProduct.unitId)) {
            Logger.error("RewardedAdManager unitId is null");
            return;
        }
        Logger.debug("init Interstitial" + adProduct.unitId);
        // Each call builds a new controller bound to this actionListener, and the field then
        // points at the newest one.
        rewardedAd = new RewardedAdController(activity, adProduct, new AdCallback() {
            @Override
            public void onUserRewarded() {
                Logger.info("RewardedAdManager onUserEarnedAd:");
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(2, "onUserEarnedAd");
                }
            }

            @Override
            public void onAdShowFailed(int code) {
                Logger.info("RewardedAdManager onAdFailedToShow code:" + code);
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(4, "onAdFailedToShow");
                }
            }

            @Override
            public void onAdClosed() {
                Logger.info("RewardedAdManager onAdClosed:");
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(3, "onAdClosed");
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Logger.info("RewardedAdManager onAdFailedToLoad:" + code);
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(1, "onAdFailedToLoad");
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.info("RewardedAdManager onAdLoaded");
                ready = true;
                markNotShowing();
                // Code 0 here is what lets a pending showAd display the ad.
                if (actionListener != null) {
                    actionListener.onAction(0);
                }
                if (callback != null) {
                    callback.onAdEvent(0, "onAdLoaded");
                }
            }
        });
    }

    public void loadAdOnUiThread(Activity activity, AdProduct adProduct, ActionListener actionListener) {
        this.adProduct = adProduct;
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(activity, adProduct, actionListener);
            }
        });
    }

    /**
     * Test mode reports ready whenever a controller exists, loaded or not; otherwise the
     * controller's own state decides.
     */
    public boolean isAdReady() {
        if(rewardedAd==null){
            Logger.error("applovin admob is null");
            return false;
        }
        Logger.debug("applovin admob ad test:"+AdConfig.testMode);
        if(AdConfig.testMode){
            return true;
        }
        return rewardedAd.isReady();
    }

    public void showAd(final Activity activity, String customData, String adPosition, AdEventListener callback) {
        // Stored before the branch so events from this show, including a later reward, go to this
        // listener and not to an earlier one.
        this.callback = callback;
        if (rewardedAd == null) {
            // Loads from the stored adProduct field; if no product was ever stored, loadAd logs an
            // error and nothing is shown.
            loadAdOnUiThread(activity, adProduct, new ActionListener() {
                boolean shown; // the controller keeps this listener: later reloads must not show again

                @Override
                public void onAction(int code) {
                    if (shown) return;
                    shown = true;
                    // Reads the field at call time, so it shows the newest controller.
                    rewardedAd.showAd(activity, customData, adPosition);
                }
            });
        } else {
            Logger.info("RewardedAdManager onAdLoaded");
            if (AdConfig.testMode) {
                rewardedAd.showAd(activity, customData, adPosition);
            }else{
                if (ready) {
                    rewardedAd.showAd(activity, customData, adPosition);
                } else {
                    // When not ready outside test mode, the user only sees a toast and no new load
                    // is started.
                    ToastHelper.show(activity, "Advertisement is loading!");
                }
            }
        }
    }

}
