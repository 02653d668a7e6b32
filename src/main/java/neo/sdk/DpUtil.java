/*
 * dpToPx, its aliases and spToPx use the system display metrics from Resources.getSystem(), while
 * scale uses the passed context's metrics. The longSide, shortSide and initialized statics are
 * never written by this code.
 */
package neo.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Pixel sizes from dp/sp at the device's density, and from design sizes: the SDK's full-screen
 * art is laid out on a 1920 x 1080 canvas (1080 x 1920 in portrait). NeoManager.init records
 * the screen's horizontal (longSide) and vertical (shortSide) pixel counts once.
 */
public final class DpUtil {
    public static boolean initialized;
    public static int longSide;
    public static int shortSide;

    private static final float DESIGN_LONG = 1920f;
    private static final float DESIGN_SHORT = 1080f;

    private DpUtil() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /** A design size in pixels on this screen, so that the design canvas fits the screen. */
    public static int scale(Context context, int designPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // A square screen counts as portrait, because the test is strictly greater.
        boolean landscape = width > height;
        // The smaller of the two axis ratios keeps the whole canvas on screen. Example: a 2400 x
        // 1080 landscape screen gives 2400/1920 = 1.25 and 1080/1080 = 1.0, so the ratio is 1.0
        // and 100 design px stay 100 px.
        float ratio = Math.min(width / (landscape ? DESIGN_LONG : DESIGN_SHORT),
                height / (landscape ? DESIGN_SHORT : DESIGN_LONG));
        return Math.round(designPx * ratio);
    }
}
