// Stand-in for a shrunk AndroidX WindowManager type (V2.b_2, WindowMetricsCalculator): a() gets the
// calculator, b(context) computes the current window metrics (V2.a_2), whose a() gives the bounds.
package V2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public a_2 b(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 30 && wm != null) {
            return new a_2(wm.getCurrentWindowMetrics().getBounds());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new a_2(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }
}
