/*
 * Receives every activity's lifecycle events but acts only on onActivityDestroyed for the owner's
 * activity; the other callbacks are empty. Cleanup reads owner.activity and owner.layoutListener
 * when the event fires, so it uses the values current then.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered each time the sign-up card is shown. When the card's activity is destroyed it takes
 * the card's keyboard layout listener off the window and unregisters itself.
 */
public final class SignUpLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final SignUpDialog owner;

    public SignUpLifecycleCallbacks(SignUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // This is an identity check, so other activities, including other instances of the same
        // class, are ignored.
        if (activity != this.owner.activity) {
            return;
        }
        try {
            // The listener is removed before unregistering. If this throws, the catch prints the
            // trace and this callback stays registered.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.owner.layoutListener);
            // Only this instance is unregistered; each shown card registers its own.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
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
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
