/*
 * Runnable that, when run, calls NeoUtils.getDeviceId with the held activity and ignores what it
 * returns.
 */
package neo.sdk;

import android.app.Activity;

import neo.sdk2.NeoUtils;

public final class ActivityRunnable implements Runnable {

    public final Activity activity;

    public ActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NeoUtils.getDeviceId(this.activity);
    }
}
