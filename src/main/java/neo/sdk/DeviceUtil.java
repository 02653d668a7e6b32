/*
 * Decides whether the device is foldable and caches the answer in the static volatile
 * foldableCache, so later calls return without work. The check tries three signals in order: a
 * hinge-angle sensor feature, a current window wider than the real display, and finally a match on
 * Build name fields. appContext must be set before the first call; if it is null, false is cached
 * and returned.
 */
package neo.sdk;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceUtil {
    /**
     * Null means not computed yet; once non-null, isFoldableScreen returns it without locking.
     */
    public static volatile Boolean foldableCache = null;
    public static volatile Context appContext;
    public static volatile DeviceUtil instance;

    /**
     * Lower-cases model, product and device and searches them for the keywords, then tries
     * manufacturer and model pairs; null Build fields become empty strings so contains cannot
     * throw.
     */
    public static boolean isFoldDevice() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        String model = Build.MODEL != null ? Build.MODEL.toLowerCase() : "";
        String product = Build.PRODUCT != null ? Build.PRODUCT.toLowerCase() : "";
        String device = Build.DEVICE != null ? Build.DEVICE.toLowerCase() : "";
        String[] keywords = new String[]{"fold", "flip", "razr", "open", "mate x", "mix fold", "magic v"};

        for (String keyword : keywords) {
            // One keyword in any of the three fields returns true at once; the manufacturer is
            // only read by the pairs below.
            if (model.contains(keyword) || product.contains(keyword) || device.contains(keyword)) {
                return true;
            }
        }

        // && binds tighter than ||, so each line is one manufacturer-and-model pair.
        return manufacturer.contains("samsung") && (model.contains("sm-f") || model.contains("sm-g9"))
                || manufacturer.contains("google") && model.contains("pixel fold")
                || manufacturer.contains("huawei") && model.contains("mate x")
                || manufacturer.contains("xiaomi") && model.contains("mix fold")
                || manufacturer.contains("honor") && model.contains("magic v")
                || manufacturer.contains("oneplus") && model.contains("open");
    }

    // hinge sensor, a window wider than the real display, or a known foldable model
    public static boolean isFoldableScreen() {
        // Double-checked locking: the unlocked read serves the cached case, and the recheck inside
        // the lock keeps two threads from both computing.
        if (foldableCache != null) {
            return foldableCache;
        } else {
            synchronized (DeviceUtil.class) {
                if (foldableCache != null) {
                    return foldableCache;
                } else {
                    Context context = DeviceUtil.appContext;
                    if (context == null) {
                        return foldableCache = false;
                    } else {
                        boolean result = false;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle")) {
                            result = true;
                        } else {
                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                int width = androidx.window.layout.WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context).getBounds().width();
                                android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
                                Display display = wm.getDefaultDisplay();
                                if (display != null) {
                                    display.getRealMetrics(displayMetrics);
                                }

                                // Both widths use the same density. Example: density 2.0, a 1800
                                // px window and a 1600 px display give 900 dp and 800 dp, which
                                // passes because 900 exceeds both 720 and 800.
                                float currentWidthDp = (float) width / displayMetrics.density;
                                float maxWidthDp = (float) displayMetrics.widthPixels / displayMetrics.density;
                                if (currentWidthDp > 720.0F && maxWidthDp < currentWidthDp) {
                                    result = true;
                                }
                            }

                            // The name match runs only when the hinge sensor is absent and the
                            // width test did not succeed.
                            if (!result && isFoldDevice()) {
                                result = true;
                            }
                        }

                        return foldableCache = result;
                    }
                }
            }
        }
    }
}
