// Stand-in for AppLovin MAX's full-screen ad engine shared by MaxInterstitialAd and MaxRewardedAd:
// loadAd fills whenever the device has a network, else fails with -1009 (NO_NETWORK); showAd of a
// loaded ad shows it (displayed, rewarded for a rewarded ad, hidden); showing an ad that is not loaded
// fails with -24 (FULLSCREEN_AD_NOT_READY). Every callback is posted on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.UUID;

class FullscreenAd {

    private final String adUnitId;

    private final MaxAdFormat format;

    MaxAdListener listener;

    private Served loaded;

    private boolean loading;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    synchronized void loadAd() {
        if (loaded != null || loading) {
            return;
        }
        if (!AppLovinSdk.online()) {
            post(() -> {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new Error(-1009, "No network"));
                }
            });
            return;
        }
        loading = true;
        post(() -> {
            Served ad;
            synchronized (this) {
                loading = false;
                // Every load fills here; the MAX SDK can also fail with no fill (code 204).
                ad = loaded = new Served(null);
            }
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    synchronized boolean isReady() {
        return loaded != null;
    }

    synchronized void showAd(final String placement) {
        final Served ad = loaded;
        loaded = null;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdDisplayFailed(new Served(placement), new Error(-24, "Attempting to show ad that is not ready"));
                return;
            }
            Served shown = new Served(placement, ad.creativeId);
            listener.onAdDisplayed(shown);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward() {
                });
            }
            // Hidden follows right after displayed here; in the MAX SDK it comes when the user
            // closes the ad.
            listener.onAdHidden(shown);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private final class Served implements MaxAd {
        private final String placement;
        private final String creativeId;

        Served(String placement) {
            this(placement, UUID.randomUUID().toString().substring(0, 8));
        }

        Served(String placement, String creativeId) {
            this.placement = placement;
            this.creativeId = creativeId;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public double getRevenue() {
            // Always 0.0 here; the MAX SDK reports the impression's estimated revenue.
            return 0.0;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getPlacement() {
            return placement;
        }
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
