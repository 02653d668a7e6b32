/*
 * On every global layout pass it measures the visible frame of the activity's window and the decor
 * view's full height, and stores both on the LoginDialog host for whatever compares them. It does
 * nothing while host.activity is null, so the fields keep their last values.
 */
package neo.sdk;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * The login card's layout listener, as KeyboardHeightListener is the sign-up card's: after each
 * layout pass it records the visible window height (visibleHeight) and the full decor height
 * (decorHeight), whose ratio tells whether the soft keyboard is up.
 */
public final class KeyboardHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LoginDialog host;

    public KeyboardHeightListener2(LoginDialog host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.host.activity == null) {
            return;
        }
        Rect r = new Rect();
        this.host.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        this.host.visibleHeight = r.height();
        this.host.decorHeight = this.host.activity.getWindow().getDecorView().getHeight();
    }
}
