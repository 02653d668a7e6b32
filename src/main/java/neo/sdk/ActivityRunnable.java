package neo.sdk;

import android.app.Activity;

import sdk.support.SdkUtils;

/**
 * Wraps the device id lookup so it can be posted to another thread or handler.
 */
public final class ActivityRunnable implements Runnable {

    public final Activity activity;

    public ActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any return value is not used here.
        SdkUtils.getDeviceId(this.activity);
    }
}
