// Stand-in for AppLovin MAX's MaxInterstitialAd: loads, and shows when its API is called (see FullscreenAd).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * Has no showAd, unlike the MAX SDK's MaxInterstitialAd.
 */
public class MaxInterstitialAd {

    private final FullscreenAd ad;

    public MaxInterstitialAd(String adUnitId) {
        this.ad = new FullscreenAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        ad.listener = listener;
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
        ad.listener = null;
    }

    public boolean isReady() {
        return ad.isReady();
    }
}
