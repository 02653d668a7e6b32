// Stand-in for AndroidX WindowManager's WindowMetrics (served only as an AAR): getBounds() gives the window bounds.
package androidx.window.layout;

import android.graphics.Rect;

public final class WindowMetrics {

    private final Rect bounds;

    WindowMetrics(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }
}
