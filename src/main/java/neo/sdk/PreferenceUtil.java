/*
 * Static helpers that read and write one string key in a named private preferences file, each
 * returning quietly when the context is null.
 */
package neo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in private SharedPreferences, one preferences file per name. The class itself is
 * the lock that the pay code also takes around its own reads of these files.
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    /** The stored value, or "" when there is none (or no context). */
    public static synchronized String readPreference(Context context, String file, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key gives the "" default, and the null check also maps a null result to "".
        String value = sp.getString(key, "");
        return value == null ? "" : value;
    }

    /** Writes before returning. */
    public static synchronized void savePreference(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        // commit() writes synchronously, so a read after this call sees the value; its boolean
        // result is ignored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
