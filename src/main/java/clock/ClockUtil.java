/*
 * Static helpers over one private SharedPreferences file, where every value is stored as a string.
 * All reads and writes go through prefs(), so before IxdaTor.appContext is set, reads return ""
 * and writes are dropped.
 */
package clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ixdator.IxdaTor;
import neo.sdk2.NeoUtils;

/**
 * Small stored state of the signed-in player, kept in the "neo_clock" preferences: the clock
 * (server time in seconds when it was last started), the last login time, the saved third-party
 * open id and account, and the md5 of the installed hot-update version.
 */
public final class ClockUtil {
    private static final String PREFS = "neo_clock";
    private static final String KEY_CLOCK = "clock";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_VERSION_MD5 = "version_md5";

    private ClockUtil() {
    }

    private static SharedPreferences prefs() {
        Context context = IxdaTor.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String read(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void save(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Null is stored as "". apply writes in the background, and later reads in this
            // process already see the new value.
            sp.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    /** The stored clock, "" when it was never started. */
    public static String getStoredValue() {
        return read(KEY_CLOCK);
    }

    /** Starts the clock at the current server time. */
    public static void refreshClock() {
        // Uses server time, not the device clock; getTimestamp parses it back.
        save(KEY_CLOCK, String.valueOf(NeoUtils.getServerTime(false)));
    }

    /** Restarts the clock. */
    public static void reset() {
        refreshClock();
    }

    /** Clock start in seconds, 0 when it was never started. */
    public static long getTimestamp() {
        String value = getStoredValue();
        // Empty or unparsable text yields 0: "" and "12a" both give 0, while "1700" gives 1700.
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Records the time (device clock, seconds) of a successful login. */
    public static void update() {
        // Unlike the clock, this uses the device clock: 12,345 ms becomes 12 after integer
        // division.
        save(KEY_LOGIN_TIME, String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void refresh() {
        // Same as update; reset likewise only calls refreshClock.
        update();
    }

    public static void saveOpenId(String openId) {
        // Overwrites any earlier open id; a null becomes "".
        save(KEY_OPEN_ID, openId);
    }

    public static String getOpenId() {
        return read(KEY_OPEN_ID);
    }

    public static void saveAccount(String account) {
        save(KEY_ACCOUNT, account);
    }

    /** md5 of the hot-update version installed here, "" when none is. */
    public static String getVersionMd5() {
        return read(KEY_VERSION_MD5);
    }
}
