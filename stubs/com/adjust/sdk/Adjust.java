// Stand-in for the Adjust SDK's Adjust (served only as an AAR). initSdk starts it; tracked events,
// ad revenue and the push token go to the log (tag "Adjust"), and an event with a callback id is reported
// to the config's success listener. getAdid hands back a stable id generated once and kept in the app's
// preferences; asked before initSdk, it answers once the SDK starts. Callbacks run on the main looper.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig config;

    private static String adid;

    private static final List<OnAdidReadListener> pendingAdidListeners = new ArrayList<>();

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        List<OnAdidReadListener> waiting;
        synchronized (Adjust.class) {
            config = adjustConfig;
            SharedPreferences prefs = adjustConfig.context.getSharedPreferences("adjust_standin", Context.MODE_PRIVATE);
            adid = prefs.getString("adid", null);
            if (adid == null) {
                // The adid here is a random UUID made on the device, unlike the real SDK, where
                // the Adjust backend assigns it.
                adid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("adid", adid).apply();
            }
            waiting = new ArrayList<>(pendingAdidListeners);
            pendingAdidListeners.clear();
        }
        Log.i(TAG, "initSdk token=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
        for (OnAdidReadListener listener : waiting) {
            deliverAdid(listener);
        }
    }

    public static void getAdid(OnAdidReadListener listener) {
        synchronized (Adjust.class) {
            if (adid == null) {
                pendingAdidListeners.add(listener);
                return;
            }
        }
        deliverAdid(listener);
    }

    private static void deliverAdid(final OnAdidReadListener listener) {
        final String id = adid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(id));
    }

    public static void trackEvent(AdjustEvent event) {
        final AdjustConfig current = config;
        if (current == null) {
            Log.w(TAG, "trackEvent before initSdk: " + event.eventToken);
            return;
        }
        // Only logs; the real SDK sends the event to Adjust's servers and reports success only
        // after they answer.
        Log.i(TAG, "trackEvent " + event);
        final OnEventTrackingSucceededListener listener = current.eventSuccessListener;
        if (listener != null) {
            final AdjustEventSuccess success = new AdjustEventSuccess();
            success.eventToken = event.eventToken;
            success.callbackId = event.callbackId;
            success.adid = adid;
            success.message = "Event tracked";
            success.timestamp = String.valueOf(System.currentTimeMillis());
            new Handler(Looper.getMainLooper()).post(() -> listener.onEventTrackingSucceeded(success));
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        // Only logs the revenue; the real SDK sends it to Adjust.
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "setPushToken " + token);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
