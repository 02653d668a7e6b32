// Stand-in for a shrunk AndroidX Core type (androidx.core.view.e1_2, WindowInsetsControllerCompat) on
// API 30+: a(types) hides those system bars, b(behavior) sets how hidden bars come back.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class e1_2 {

    private final Window window;

    public e1_2(Window window, View view) {
        this.window = window;
    }

    public void a(int types) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(types);
        }
    }

    public void b(int behavior) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsBehavior(behavior);
        }
    }
}
