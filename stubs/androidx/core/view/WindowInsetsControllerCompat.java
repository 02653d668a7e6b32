// Stand-in for AndroidX Core's WindowInsetsControllerCompat (served only as an AAR) on API 30+: hide(types)
// hides those system bars, setSystemBarsBehavior(behavior) sets how hidden bars come back.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {

    private final Window window;

    /**
     * The view is ignored and API 30 is required; the library also supports older releases.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
    }

    public void hide(int types) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(types);
        }
    }

    public void setSystemBarsBehavior(int behavior) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(behavior);
        }
    }
}
