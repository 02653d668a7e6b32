// Stand-in for the Adjust SDK's AdjustConfig: the app token, environment and listeners Adjust.initSdk uses.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    String defaultTracker;
    String fbAppId;
    boolean sendInBackground;
    OnEventTrackingSucceededListener eventSuccessListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.eventSuccessListener = listener;
    }

    public void enableSendingInBackground() {
        // A flag the Adjust stub never reads; the real SDK then keeps sending in the background.
        this.sendInBackground = true;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }
}
