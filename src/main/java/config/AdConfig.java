/*
 * Static flags that are set elsewhere, plus one lazily created instance that records whether load
 * has run; isEnabled answers from that instance flag alone.
 */
package config;

import android.app.Activity;

import ad.AdSlots;
import neo.sdk.ActionListener;
import neo.util.Logger;

/**
 * Ad settings shared by the ad managers. The flags are process-wide; {@link #load} applies the
 * settings that the init reply gave (see RewardCallbackTask) once the player is logged in.
 */
public final class AdConfig {
    /** Grant the reward without showing the ad. */
    public static boolean directReward;
    /** Report the ad order on the reward callback; otherwise on close. */
    public static boolean userEarnedAd;
    /** Ads test mode: any loaded ad counts as ready. */
    public static boolean testMode;
    /** Ad debug switch of the test dialog. */
    public static boolean debugEnabled;
    /** Init reply key "ad_callback_reward" is "1". */
    public static boolean callbackReward;

    private static AdConfig instance;

    private boolean loaded;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** Applies the ad settings; listener (may be null) gets onAction(0) when done. */
    public void load(Activity activity, ActionListener listener) {
        // Copied at load time: a later change to callbackReward leaves userEarnedAd as it is until
        // load runs again.
        userEarnedAd = callbackReward;
        // Nothing here clears this flag, so ads stay enabled for the rest of the process.
        loaded = true;
        log("ad config loaded, callbackReward:" + callbackReward);
        if (listener != null) {
            listener.onAction(0);
        }
    }

    /** Ads are on for a slot once the ad settings are loaded. */
    public boolean isEnabled(AdSlots slot) {
        // The slot is ignored, so every slot gets the same answer, and that answer is false before
        // load.
        return loaded;
    }

    public void log(String message) {
        // Adds a "debug" tag while debugEnabled is set.
        Logger.info("AdConfig", message, debugEnabled ? "debug" : "");
    }
}
