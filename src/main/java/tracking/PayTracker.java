/*
 * Sends pay event records through ApiLogReporter under the "pay" category, from one shared
 * instance. It also answers two questions: whether reporting is switched on, which is read from
 * the session holder, and whether the host app is debuggable.
 */
package tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ixdator.IxdaTor;
import neo.sdk.ApiLogReporter;
import neo.sdk.SessionHolder;

/**
 * Sends pay and init error records to the log host through {@link ApiLogReporter} (saved
 * locally while offline), and says whether API errors are reported too.
 */
public final class PayTracker {
    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static PayTracker instance;

    /**
     * Synchronized so that two threads calling at the same time still share one instance.
     */
    public static synchronized PayTracker getInstance() {
        if (instance == null) {
            instance = new PayTracker();
        }
        return instance;
    }

    /**
     * One record: type is the event (1 init, 5 goods notify, 7 purchase, 15 pay event), level its
     * level, info and error its JSON/text, extra what goes with it (e.g. the purchase signature).
     */
    public void report(Context context, int type, String level, String info, String error, String extra) {
        // The context is not passed on. Each record goes out with an empty first argument, the
        // "pay" category and -1 as the last argument.
        ApiLogReporter.postLog("", extra, error, info, "pay", type, level, -1);
    }

    public void reportInitError(Context context, int type, String level, String info, String error, String extra) {
        // Adds nothing to report: an init error travels through the same call with the same
        // arguments.
        report(context, type, level, info, error, extra);
    }

    /** The game config's "dc_sdk_log" switch is on. */
    public boolean isReportEnabled() {
        // Reads SessionHolder.instance.token. When there is no session holder the value is null,
        // which makes the method return false.
        String value = SessionHolder.instance == null ? null : SessionHolder.instance.token;
        // Only "1" or any casing of "true" count as on. Null or any other string counts as off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The host app is a debug build. */
    public boolean isDebugEnabled() {
        Context context = IxdaTor.appContext;
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags. It is false
        // while IxdaTor.appContext is still null.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
