/*
 * Shows short toasts through TaskRunner.runOnMain, so calls made from a background thread are
 * moved to the main looper.
 */
package neo.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts, shown on the main thread whichever thread asks. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(final Context context, final String message) {
        // A null context is ignored silently instead of failing inside makeText.
        if (context == null) {
            return;
        }
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String message) { show(context, message); }
    public static void showMessage(Context context, String message) { show(context, message); }
}
