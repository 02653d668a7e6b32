package neo.sdk;

import android.app.Activity;

import callback.PayCallback;

/**
 * Static slots for the pay callback, a shared instance, and the current activity and pay dialog.
 */
public final class ActivityHolder {

    public static PayCallback callbackHolder;

    public static ActivityHolder instance;

    public Activity activity;

    public PayDialog dialog;
}
