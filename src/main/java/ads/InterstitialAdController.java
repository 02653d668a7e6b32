/*
 * Wraps one AppLovin MAX interstitial for a unit id, loading it as soon as it is built and
 * reloading it after each use or failure. The MAX listener forwards load success, close and
 * failures to the AdCallback. A successful load resets the retry counter, a failed load schedules
 * a reload after an exponential delay, and closing or a display failure reloads at once. No show
 * method is exposed here; callers poll isReady and release the ad with destroy.
 */
package ads;

import neo.sdk.AdProduct;
import neo.sdk.StringUtils;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import neo.util.Logger;

public class InterstitialAdController {
    AdProduct adProduct;
    Activity activity;
    private int retryCount;
    private MaxInterstitialAd interstitialAd;
    private AdCallback listener;

    public InterstitialAdController(Activity activity, AdProduct adProduct, AdCallback adCallback) {
        this.listener = adCallback;
        this.activity = activity;
        this.adProduct = adProduct;
        // Failures while creating the ad or its listener are only logged, so interstitialAd may
        // stay null, which isReady and destroy tolerate.
        try {
            this.init(activity, this.adProduct.getUnitId());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("ApplovinInterstitialImpl", "e:", e);
        }

    }

    private void log(String message) {
        Logger.debug("AdInterstitialImpl:" + message);
    }

    public void init(Activity activity, String unitId) {
        this.log(StringUtils.concat("Interstitial ads init!", unitId));
        this.interstitialAd = new MaxInterstitialAd(unitId);
        this.interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Resetting here makes the next run of failures start again from the shortest
                // delay.
                retryCount = 0;
                InterstitialAdController.this.log("onAdLoaded:");
                if (listener != null) {
                    listener.onAdLoaded();
                }

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                InterstitialAdController.this.log("onAdDisplayed:");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Starts loading the next ad before the caller is told the shown one closed.
                interstitialAd.loadAd();
                InterstitialAdController.this.log("onAdHidden:");
                AdCallback callback = listener;
                if (callback != null) {
                    callback.onAdClosed();
                }

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                InterstitialAdController.this.log("onAdClicked:");
            }

            // Worked delay: retryCount goes 1, 2, 3 and so on, so waits are 2 s, 4 s, 8 s, up to
            // 64 s from the sixth failure in a row; the Handler posts the reload on the calling
            // thread's Looper.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // Retry with exponential backoff, capped at 2^6 seconds.
                long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ++retryCount)));
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, retryDelay);
                InterstitialAdController.this.log("onAdLoadFailed:" + adUnitId + ", " + maxError.getMessage());
                // The listener hears each failure at once, while the reload is still pending.
                listener.onAdFailedToLoad(maxError.getCode());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A failed display is reported through onAdFailedToLoad, not onAdShowFailed, and
                // reloads at once without touching retryCount.
                interstitialAd.loadAd();
                InterstitialAdController.this.log("onAdDisplayFailed:" + maxError.getMessage());
                listener.onAdFailedToLoad(maxError.getCode());
            }
        });
        this.interstitialAd.loadAd();
    }

    public void destroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    public boolean isReady() {
        // False when the ad object was never created.
        return this.interstitialAd == null ? false : this.interstitialAd.isReady();
    }
}
