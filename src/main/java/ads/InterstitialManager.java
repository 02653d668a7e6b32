/*
 * Keeps one shared interstitial ad controller and relays its lifecycle to listeners.
 * loadAdOnUiThread records the activity and product and schedules loadAd on the UI thread. loadAd
 * checks the product, destroys any earlier controller and builds a new one. That controller's
 * callback keeps the ready and showing flags in step and passes numbered events to the callback
 * field. The actionListener given to a load hears only a successful load, and readiness is read
 * from the controller rather than from the ready flag.
 */
package ads;

import neo.sdk.AdProduct;

import android.app.Activity;
import android.text.TextUtils;

import neo.util.Logger;

import neo.sdk.ActionListener;
import listener.AdEventListener;

public class InterstitialManager {
    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static InterstitialManager instance;
    InterstitialAdController interstitialAd;
    AdEventListener callback;
    Activity activity;
    AdProduct adProduct;
    /**
     * True only between a successful load and the next event of any other kind.
     */
    boolean ready=false;
    boolean showing=false;


    private void markNotShowing(){
        showing=false;
    }

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * A null product or an empty unitId returns before the old controller is destroyed, so the
     * previous ad stays in place.
     */
    public void loadAd(Activity activity, AdProduct adProduct, ActionListener actionListener) {
        if (adProduct == null) {
            Logger.error("InterstitialImpl not create: adProduct is null");
            return;
        }
        if (TextUtils.isEmpty(adProduct.unitId)) {
            Logger.error("InterstitialImpl unitId is null");
            return;
        }
        // Event codes passed on: 0 loaded, 1 load failed, 2 reward earned, 3 closed, 4 show
        // failed. Every event except loading clears ready. The replaced controller's ad is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAdController(activity, adProduct, new AdCallback() {
            @Override
            public void onUserRewarded() {
                Logger.info("MiniBannerAdManager onUserEarnedAd:");
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(2, "onUserEarnedAd");
                }
            }

            @Override
            public void onAdShowFailed(int code) {
                Logger.info("MiniBannerAdManager onAdFailedToShow code:" + code);
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(4, "onAdFailedToShow");
                }
            }

            @Override
            public void onAdClosed() {
                Logger.info("MiniBannerAdManager onAdClosed:");
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(3, "onAdClosed");
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Logger.info("MiniBannerAdManager onAdFailedToLoad:" + code);
                ready = false;
                markNotShowing();
                if (callback != null) {
                    callback.onAdEvent(1, "onAdFailedToLoad");
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.info("MiniBannerAdManager onAdLoaded");
                ready = true;
                markNotShowing();
                // The load listener is told first, with code 0, before the general callback hears
                // the same load.
                if (actionListener != null) {
                    actionListener.onAction(0);
                }
                if (callback != null) {
                    callback.onAdEvent(0, "onAdLoaded");
                }
            }
        });
    }

    /**
     * The fields are stored at once on the calling thread, even if loadAd later rejects the
     * product.
     */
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
     * False until some load has built a controller; after that it defers to the controller and
     * ignores the ready flag.
     */
    public boolean isAdReady() {
        if(interstitialAd==null){
            return false;
        }
        return interstitialAd.isReady();
    }

}
