/*
 * Converts a value in a TypedValue unit to pixels using the activity's display metrics; with unit
 * 1 (dip), 10 becomes 10 × density.
 */
package neo.sdk;

import android.app.Activity;
import android.util.TypedValue;

public abstract class DimensionUtil {

    public static float dpToPixels(Activity activity, int unit, float value) {
        return TypedValue.applyDimension(
                unit,
                value,
                activity.getResources().getDisplayMetrics()
        );
    }
}
