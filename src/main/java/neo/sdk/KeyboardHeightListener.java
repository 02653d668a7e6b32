/*
 * On each layout pass, stores the window's visible frame height and the decor view's full height
 * on the SignUpDialog.
 */
package neo.sdk;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SignUpDialog host;

    public KeyboardHeightListener(SignUpDialog host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        // The visible frame excludes areas covered by system windows, such as the soft keyboard.
        this.host.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        this.host.visibleHeight = r.height();
        this.host.decorHeight = this.host.activity.getWindow().getDecorView().getHeight();
    }
}
