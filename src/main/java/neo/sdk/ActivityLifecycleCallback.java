/*
 * Application-wide lifecycle observer tied to one LoginDialog. It ignores every callback except
 * the destruction of the dialog's own activity. On that event it detaches the dialog's global
 * layout listener from the window and unregisters itself, so the cleanup runs at most once.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by LoginDialog.show: when the card's activity is destroyed it removes the card's
 * layout listener from that activity's window and unregisters itself.
 */
public final class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public final LoginDialog host;

    public ActivityLifecycleCallback(LoginDialog host) {
        this.host = host;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Every activity in the app reports here, so only the dialog's own activity may trigger
        // the cleanup.
        if (activity != host.activity) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(host.layoutListener);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
