/*
 * query and update serve the get_all and string/<key> paths. Other paths give an empty cursor or
 * 0, and insert, delete and getType do nothing. Both read the same preferences through
 * SpHelper.getPrefs with the provider's context.
 */
package neo.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content provider at "<package>.sphelper" that SpProviderBridge reads and writes, so the
 * local reminders reach PollingService's process. Its values live in SpHelper's preferences.
 * update on ".../string/<key>" stores the "value" string under key; query on ".../get_all" gives
 * one row per stored value: cursor_name, cursor_type (string, boolean, int, long, float,
 * string_set) and cursor_value.
 */
public class SpProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; preferences are opened per call, not here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"cursor_name", "cursor_type", "cursor_value"});
        // Any other last segment returns the empty cursor with its three columns still present.
        if (!"get_all".equals(uri.getLastPathSegment())) {
            return cursor;
        }
        for (Map.Entry<String, ?> entry : SpHelper.getPrefs(getContext()).getAll().entrySet()) {
            Object value = entry.getValue();
            // Checked in order, so anything not matching an earlier type, including a String, is
            // reported as "string".
            String type = value instanceof Boolean ? "boolean" : value instanceof Integer ? "int"
                    : value instanceof Long ? "long" : value instanceof Float ? "float"
                    : value instanceof Set ? "string_set" : "string";
            // Every value is turned into text with String.valueOf, so a string set arrives in its
            // toString form and a reader must parse by cursor_type.
            cursor.addRow(new Object[]{entry.getKey(), type, String.valueOf(value)});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        // Only exactly two segments match. For example, "string/token" stores under "token", while
        // "string" alone or "string/a/b" changes nothing.
        if (path.size() != 2 || !"string".equals(path.get(0)) || values == null) {
            return 0;
        }
        // ContentValues without "value" gives null, which putString treats as removing the key.
        SpHelper.getPrefs(getContext()).edit().putString(path.get(1), values.getAsString("value")).commit();
        // Returns 1 as the changed-row count; the commit result is not checked.
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
