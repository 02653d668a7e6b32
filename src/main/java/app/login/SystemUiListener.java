/*
 * Each time the system UI visibility changes, hides the system UI on the given window again
 * through SupportActivity.hideSystemUi.
 */
package app.login;

import android.view.View;
import android.view.Window;

import com.fenlevo.ixdator.module.login.SupportActivity;

public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final SupportActivity activity;
    public final Window window;

    public SystemUiListener(SupportActivity supportActivity, Window window) {
        activity = supportActivity;
        this.window = window;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // getClass() only throws NullPointerException when activity is null; it has no other
        // effect.
        activity.getClass();
        SupportActivity.hideSystemUi(window);
    }
}
