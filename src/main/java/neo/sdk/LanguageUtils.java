/*
 * The chosen language is kept in the neo_language preferences under "language". switchLanguage
 * loads the English table and the chosen one and hands both to LocalizedStrings, which serves the
 * strings afterwards. getLanguage falls back to the device locale when nothing has been saved.
 */
package neo.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * The SDK's UI language. Each language's string table is the asset
 * fenlevo/language/neo_&lt;lang&gt; (a hot-update copy under .neohot wins), a JSON object of
 * key to text; English (neo_en) is the fallback for keys a table lacks.
 */
public final class LanguageUtils {
    private static final String PREFS = "neo_language";
    private static final String KEY = "language";
    private static final String FALLBACK = "en";

    private LanguageUtils() {
    }

    /** The language set through switchLanguage, else the device's. */
    public static String getLanguage(Context context) {
        String language = PreferenceUtil.readPreference(context, PREFS, KEY);
        return TextUtils.isEmpty(language) ? getSystemLanguage() : language;
    }

    /** The device's language code, e.g. "en". */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Keeps the language (when it differs from the current one) and loads its table. */
    public static void switchLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            language = getSystemLanguage();
        }
        // Saving only on a change skips a redundant write. The tables are reloaded either way, so
        // calling this with the current language still refreshes LocalizedStrings from the files.
        if (!language.equals(getLanguage(context))) {
            PreferenceUtil.savePreference(context, PREFS, KEY, language);
        }
        Map fallback = loadTable(context, FALLBACK);
        // For English, both setters get the same map object instead of reading neo_en twice.
        Map strings = FALLBACK.equals(language) ? fallback : loadTable(context, language);
        LocalizedStrings.getInstance().setFallbackStrings(fallback);
        LocalizedStrings.getInstance().setStrings(strings);
        Logger.info("switchLanguage", language, strings.size() + " strings");
    }

    /** An empty map when the table is missing or unreadable. */
    private static Map loadTable(Context context, String language) {
        Map table = new HashMap();
        if (context == null) {
            return table;
        }
        String text = NeoUtils.readNeohotOrAssetFile(context, "fenlevo/language/neo_" + language);
        if (TextUtils.isEmpty(text)) {
            return table;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // optString gives the text form of non-string values, so a numeric entry still
                // becomes a string.
                table.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Logger.error("switchLanguage", "language table neo_" + language + " unreadable", e);
        }
        return table;
    }
}
