// Stand-in for a shrunk AndroidX Core type (androidx.core.view.p0_2, WindowCompat): b(window, fits) sets
// whether the decor view fits the system windows.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class p0_2 {

    private p0_2() {
    }

    @SuppressWarnings("deprecation")
    public static void b(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        } else {
            View decor = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int visibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(decorFitsSystemWindows ? visibility & ~flags : visibility | flags);
        }
    }
}
