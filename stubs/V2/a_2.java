// Stand-in for a shrunk AndroidX WindowManager type (V2.a_2, WindowMetrics): a() gives the window bounds.
package V2;

import android.graphics.Rect;

public final class a_2 {

    private final Rect bounds;

    a_2(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect a() {
        return new Rect(bounds);
    }
}
