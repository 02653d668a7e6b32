// Stand-in for AndroidX WindowManager's WindowMetricsCalculator (served only as an AAR): getOrCreate() gets
// the calculator, computeCurrentWindowMetrics(context) the current window metrics.
package androidx.window.layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class WindowMetricsCalculator {

    private static final WindowMetricsCalculator INSTANCE = new WindowMetricsCalculator();

    private WindowMetricsCalculator() {
    }

    public static WindowMetricsCalculator getOrCreate() {
        return INSTANCE;
    }

    public WindowMetrics computeCurrentWindowMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && wm != null) {
            return new WindowMetrics(wm.getCurrentWindowMetrics().getBounds());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new WindowMetrics(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }
}
