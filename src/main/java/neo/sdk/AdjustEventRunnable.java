/*
 * Runnable that holds an activity, an AdjustEvent, a parameter map and a name, then asks Firebase
 * Analytics for the app instance ID and passes itself to FirebaseIdCallback when that succeeds.
 */
package neo.sdk;

import android.app.Activity;

import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import neo.util.Logger;

public final class AdjustEventRunnable implements Runnable {
    public final Activity activity;
    public final AdjustEvent event;
    public final Map params;
    public final String name;

    public AdjustEventRunnable(Activity activity, AdjustEvent event, Map params, String name) {
        this.activity = activity;
        this.event = event;
        this.params = params;
        this.name = name;
    }

    @Override
    public void run() {
        // Throwables raised while starting the lookup are logged, not rethrown; errors inside the
        // later success callback are not caught here.
        try {
            FirebaseAnalytics.getInstance(activity).getAppInstanceId().addOnSuccessListener(new FirebaseIdCallback(this));
        } catch (Throwable e) {
            Logger.error("adjustAdevent", "AdJustImpl FirebaseAnalytics Exception:", e);
        }
    }
}
