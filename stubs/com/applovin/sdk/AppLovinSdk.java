// Stand-in for AppLovin's AppLovinSdk: one SDK per process, ready as soon as it exists. It keeps the
// context it was last asked from, so the ad stand-ins can see whether the device has a network.
package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    private Context context;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Stand-in only: whether the device has a network (true while no context is known); an ad load needs one. */
    public static synchronized boolean online() {
        if (instance == null || instance.context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Always true in this stub; the AppLovin SDK reports false until its initialisation has
     * finished.
     */
    public boolean isInitialized() {
        return true;
    }
}
