/*
 * Sends every log call through one private write method, which filters low priorities, builds the
 * line and prints it. The many public names are thin aliases grouped by argument shape, and each
 * fixes one priority: VERBOSE, DEBUG, INFO, WARN or ERROR. The debug filter reflects the host app
 * only after init is called with an activity; until then debug lines are written.
 */
package neo.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag. The three-part calls are
 * (where, message, detail); the detail is a string or an exception. Debug and verbose lines,
 * and the sensitive lines (request signature and parameters), are written only while the host
 * app is debuggable.
 */
public final class Logger {

    private static final String TAG = "NeoSDK";

    /**
     * Starts true, so lines below INFO are written until init reads the debuggable flag. It is
     * volatile so that a value set on one thread is seen by all logging threads.
     */
    private static volatile boolean debug = true;

    private Logger() {
    }

    /** Reads from the host app whether debug lines are written. */
    public static void init(Activity activity) {
        // A null activity leaves the current setting unchanged.
        if (activity != null) {
            ApplicationInfo info = activity.getApplicationInfo();
            // A null ApplicationInfo turns debug lines off, the same as a build without
            // FLAG_DEBUGGABLE.
            debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * The single sink for all public methods; priority is one of the android.util.Log levels.
     */
    private static void write(int priority, String where, String message, Object detail) {
        // Only VERBOSE and DEBUG are below INFO, so only they are dropped when debug is off; INFO,
        // WARN and ERROR always print.
        if (priority < Log.INFO && !debug) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Example: where "init", message "done" and detail "ok" print "[init] done ok". A null or
        // empty where drops the bracketed part.
        if (where != null && !where.isEmpty()) {
            sb.append('[').append(where).append("] ");
        }
        sb.append(message);
        // A Throwable detail is printed as its full stack trace on a new line, not as its
        // toString.
        if (detail instanceof Throwable) {
            sb.append('\n').append(Log.getStackTraceString((Throwable) detail));
        } else if (detail != null && !"".equals(detail)) {
            // Only reached for a non-empty detail, so callers can pass "" to mean no detail.
            sb.append(' ').append(detail);
        }
        // All lines share TAG, so filtering logcat by it shows the SDK's whole output.
        Log.println(priority, TAG, sb.toString());
    }

    // ---- one message ----
    public static void v(String msg) { write(Log.VERBOSE, null, msg, null); }
    public static void verbose(String msg) { v(msg); }
    public static void logVerbose(String msg) { v(msg); }
    public static void trace(String msg) { v(msg); }
    public static void logTrace(String msg) { v(msg); }
    /**
     * d and its aliases log at DEBUG and are dropped unless debug is on.
     */
    public static void d(String msg) { write(Log.DEBUG, null, msg, null); }
    public static void debug(String msg) { d(msg); }
    public static void logDebug(String msg) { d(msg); }
    /**
     * i, info, log and logMessage log at INFO and print whatever the debug flag is.
     */
    public static void i(String msg) { write(Log.INFO, null, msg, null); }
    public static void info(String msg) { i(msg); }
    public static void log(String msg) { i(msg); }
    public static void logMessage(String msg) { i(msg); }
    /**
     * warn and error log at WARN and ERROR; logError is the only alias in this group.
     */
    public static void warn(String msg) { write(Log.WARN, null, msg, null); }
    public static void error(String msg) { write(Log.ERROR, null, msg, null); }
    public static void logError(String msg) { error(msg); }

    /** Lines that carry the request signature or parameters: debug builds only. */
    public static void sensitive(String msg) { write(Log.VERBOSE, "sensitive", msg, null); }

    // ---- where + message ----
    public static void log(String where, String msg) { write(Log.INFO, where, msg, null); }
    /**
     * logEvent and trackEvent forward to the two-argument log, at INFO with the where tag.
     */
    public static void logEvent(String where, String msg) { log(where, msg); }
    public static void trackEvent(String where, String msg) { log(where, msg); }
    /**
     * The header name becomes the message and its value the detail, at VERBOSE, so headers appear
     * only while debug is on.
     */
    public static void logHeader(String name, String value) { write(Log.VERBOSE, "header", name, value); }

    // ---- message + exception ----
    public static void info(String msg, Throwable t) { write(Log.INFO, null, msg, t); }
    /**
     * Message-plus-exception overloads: warn prints at WARN, and every other name here forwards to
     * e at ERROR, each with the stack trace appended.
     */
    public static void warn(String msg, Throwable t) { write(Log.WARN, null, msg, t); }
    public static void e(String msg, Throwable t) { write(Log.ERROR, null, msg, t); }
    public static void error(String msg, Throwable t) { e(msg, t); }
    public static void exception(String msg, Throwable t) { e(msg, t); }
    public static void logError(String msg, Throwable t) { e(msg, t); }
    public static void logException(String msg, Throwable t) { e(msg, t); }

    // ---- where + message + detail ----
    public static void v(String where, String msg, String detail) { write(Log.VERBOSE, where, msg, detail); }
    /**
     * Three-part overloads fixed at VERBOSE; all are dropped when debug is off.
     */
    public static void verbose(String where, String msg, String detail) { v(where, msg, detail); }
    public static void trace(String where, String msg, String detail) { v(where, msg, detail); }
    public static void logTrace(String where, String msg, String detail) { v(where, msg, detail); }
    public static void detail(String where, String msg, String detail) { v(where, msg, detail); }
    public static void logDetail(String where, String msg, String detail) { v(where, msg, detail); }
    public static void logValue(String where, String msg, String detail) { v(where, msg, detail); }
    /**
     * Three-part DEBUG calls, also dropped when debug is off.
     */
    public static void d(String where, String msg, String detail) { write(Log.DEBUG, where, msg, detail); }
    public static void debug(String where, String msg, String detail) { d(where, msg, detail); }
    public static void logDebug(String where, String msg, String detail) { d(where, msg, detail); }
    /**
     * All these names print the same line at INFO.
     */
    public static void i(String where, String msg, String detail) { write(Log.INFO, where, msg, detail); }
    public static void info(String where, String msg, String detail) { i(where, msg, detail); }
    public static void infoTag(String where, String msg, String detail) { i(where, msg, detail); }
    public static void infoWithTag(String where, String msg, String detail) { i(where, msg, detail); }
    public static void log(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logInfo(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logMessage(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logNotice(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logStatus(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logTagged(String where, String msg, String detail) { i(where, msg, detail); }
    public static void logEvent(String where, String msg, String detail) { i(where, msg, detail); }
    public static void event(String where, String msg, String detail) { i(where, msg, detail); }
    public static void report(String where, String msg, String detail) { i(where, msg, detail); }
    /**
     * All these names print the same line at WARN.
     */
    public static void w(String where, String msg, String detail) { write(Log.WARN, where, msg, detail); }
    public static void warn(String where, String msg, String detail) { w(where, msg, detail); }
    public static void warnTag(String where, String msg, String detail) { w(where, msg, detail); }
    public static void logWarn(String where, String msg, String detail) { w(where, msg, detail); }
    public static void logWarning(String where, String msg, String detail) { w(where, msg, detail); }
    /**
     * All these names print at ERROR; logTaggedError, used by ProgressDialogWatcher, lands here.
     */
    public static void e(String where, String msg, String detail) { write(Log.ERROR, where, msg, detail); }
    public static void error(String where, String msg, String detail) { e(where, msg, detail); }
    public static void errorTag(String where, String msg, String detail) { e(where, msg, detail); }
    public static void fail(String where, String msg, String detail) { e(where, msg, detail); }
    public static void logError(String where, String msg, String detail) { e(where, msg, detail); }
    public static void logTaggedError(String where, String msg, String detail) { e(where, msg, detail); }

    // ---- where + message + exception ----
    public static void warn(String where, String msg, Throwable t) { write(Log.WARN, where, msg, t); }
    /**
     * Where-plus-exception overloads: apart from warn, all print at ERROR, and the Throwable
     * detail takes write's stack-trace branch.
     */
    public static void e(String where, String msg, Throwable t) { write(Log.ERROR, where, msg, t); }
    public static void error(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void errorWithException(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void exception(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void exceptionTag(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void tagException(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void logError(String where, String msg, Throwable t) { e(where, msg, t); }
    public static void logException(String where, String msg, Throwable t) { e(where, msg, t); }
}
