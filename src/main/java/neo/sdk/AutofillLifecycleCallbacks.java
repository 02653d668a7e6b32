package neo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.autofill.AutofillManager;

import com.adjust.sdk.Adjust;

import config.SdkConfig;

/**
 * Activity lifecycle hooks that forward pause and resume to the Adjust SDK and turn off autofill
 * as each activity is created. Only the paused, resumed and created callbacks do anything; the
 * other four are empty.
 */
public final class AutofillLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, the autofill services are disabled for every created activity,
                // whatever the config says.
                activity.getSystemService(AutofillManager.class).disableAutofillServices();
            }
            // The config flag only adds a second step: it excludes the whole window view tree,
            // descendants included, from autofill.
            if (SdkConfig.getInstance().isAutofillDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so creating the activity is never
            // interrupted.
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
