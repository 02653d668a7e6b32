// Stand-in for the Facebook SDK's AppEventsLogger: app activation and events go to the log (tag "AppEventsLogger").
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    /**
     * Nothing is sent to Facebook here; the real logger uploads events.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, packageName + " logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, packageName + " logEvent " + eventName + " " + parameters);
    }
}
