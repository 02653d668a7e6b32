/*
 * Static helpers that read the given context's resources on every call and cache nothing, so their
 * results follow configuration changes such as rotation.
 */
package neo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;

/** Screen facts of a context: dp to pixels, orientation, tablet size, text direction. */
public final class DensityConverter {
    private DensityConverter() {
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns a float pixel count, and Math.round takes the nearest int: 10 dp
        // at density 2.75 is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so SIZE_LARGE and SIZE_XLARGE pass
        // the test while small and normal do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
