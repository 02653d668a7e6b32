package neo.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes values through a content provider at "<package>.sphelper". appContext must be
 * set before any call, or IllegalStateException is thrown (hasStoredValues gives false instead).
 */
public abstract class SpProviderBridge {
    /**
     * Its package name plus ".sphelper" is the authority of every URI built here.
     */
    public static Context appContext;

    /**
     * synchronized on the class, so concurrent putValue calls reach the provider one at a time;
     * the read methods take no lock.
     */
    public static synchronized void putValue(String key, String value) {
        if (appContext == null) {
            throw new IllegalStateException("context has not been initialed");
        }
        String fullUri = "content://" + appContext.getPackageName() + ".sphelper/string" + "/" + key;
        ContentResolver resolver = appContext.getContentResolver();
        Uri uri = Uri.parse(fullUri);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        // The value goes under the column "value"; the count of updated rows is not checked.
        resolver.update(uri, contentValues, null, null);
    }

    /**
     * A new entry's key: the current time in milliseconds and in nanoseconds, so entries written
     * within one millisecond keep apart.
     */
    public static String newKey() {
        return System.currentTimeMillis() + "_" + System.nanoTime();
    }
    /**
     * True when the provider returned at least one row. A null or empty cursor, or a failure
     * before any row is read, gives false.
     */
    public static boolean hasStoredValues() {
        // Decodes rows just as getAllValues does, only to test whether the resulting map is
        // non-empty.
        HashMap<String, Object> values = new HashMap<>();
        Cursor cursor = null;
        try {
            if (appContext == null) {
                throw new IllegalStateException("context has not been initialed");
            }
            // 定义 ContentProvider 的查询 URI
            String fullUri = "content://" + appContext.getPackageName() + ".sphelper/get_all";

            // 使用 ContentResolver 查询 ContentProvider
            ContentResolver resolver = appContext.getContentResolver();
            cursor = resolver.query(Uri.parse(fullUri), null, null, null, null);

            // 检查 cursor 是否为空
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("cursor_name");
                int typeIndex = cursor.getColumnIndex("cursor_type");
                int valueIndex = cursor.getColumnIndex("cursor_value");

                do {
                    String name = cursor.getString(nameIndex);
                    String type = cursor.getString(typeIndex);
                    Object value = null;

                    // 根据值的类型进行处理
                    if (type.equalsIgnoreCase("string")) {
                        String strValue = cursor.getString(valueIndex);
                        // 检查是否为一个包含逗号分隔的字符串的 set
                        if (strValue.contains("__COMMA__") && strValue.matches("\\[.*\\]")) {
                            // 移除方括号并按 ", " 进行分割
                            String[] parts = strValue.substring(1, strValue.length() - 1).split(", ");
                            Set<String> strSet = new HashSet<>();
                            for (String part : parts) {
                                // 替换回被转义的逗号
                                strSet.add(part.replace("__COMMA__", ", "));
                            }
                            value = strSet;
                        } else {
                            // 原样返回简单字符串
                            value = strValue;
                        }
                    } else if (type.equalsIgnoreCase("boolean")) {
                        // Boolean and string_set values are kept as the raw string, not parsed.
                        value = cursor.getString(valueIndex);
                    } else if (type.equalsIgnoreCase("int")) {
                        value = cursor.getInt(valueIndex);
                    } else if (type.equalsIgnoreCase("long")) {
                        value = cursor.getLong(valueIndex);
                    } else if (type.equalsIgnoreCase("float")) {
                        value = cursor.getFloat(valueIndex);
                    } else if (type.equalsIgnoreCase("string_set")) {
                        value = cursor.getString(valueIndex);
                    }

                    // 将键值对插入到 HashMap 中
                    values.put(name, value);
                } while (cursor.moveToNext());
            }
            return !values.isEmpty();
        } catch (Exception ex) {
            // Rows decoded before the exception still count, so a cursor that fails partway can
            // still give true.
            return !values.isEmpty();
        } finally {
            // 关闭游标
            if (cursor != null) {
                // Closed in finally, covering both the return and the exception paths.
                cursor.close();
            }
        }
    }
    /**
     * Returns the decoded map; a null or empty cursor gives an empty map, and exceptions from the
     * query or from decoding are not caught here but reach the caller.
     */
    public static HashMap getAllValues() {
        if (appContext == null) {
            throw new IllegalStateException("context has not been initialed");
        }
        // 定义 ContentProvider 的查询 URI
        String fullUri = "content://" + appContext.getPackageName() + ".sphelper/get_all";

        // 使用 ContentResolver 查询 ContentProvider
        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(fullUri), null, null, null, null);

        // 准备一个 HashMap 存储结果
        HashMap<String, Object> values = new HashMap<>();

        // 检查 cursor 是否为空
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex("cursor_name");
            int typeIndex = cursor.getColumnIndex("cursor_type");
            int valueIndex = cursor.getColumnIndex("cursor_value");

            do {
                String name = cursor.getString(nameIndex);
                String type = cursor.getString(typeIndex);
                Object value = null;

                // 根据值的类型进行处理
                if (type.equalsIgnoreCase("string")) {
                    String strValue = cursor.getString(valueIndex);
                    // 检查是否为一个包含逗号分隔的字符串的 set
                    if (strValue.contains("__COMMA__") && strValue.matches("\\[.*\\]")) {
                        // 移除方括号并按 ", " 进行分割
                        String[] parts = strValue.substring(1, strValue.length() - 1).split(", ");
                        Set<String> strSet = new HashSet<>();
                        for (String part : parts) {
                            // 替换回被转义的逗号
                            strSet.add(part.replace("__COMMA__", ", "));
                        }
                        value = strSet;
                    } else {
                        // 原样返回简单字符串
                        value = strValue;
                    }
                } else if (type.equalsIgnoreCase("boolean")) {
                    value = cursor.getString(valueIndex);
                } else if (type.equalsIgnoreCase("int")) {
                    value = cursor.getInt(valueIndex);
                } else if (type.equalsIgnoreCase("long")) {
                    value = cursor.getLong(valueIndex);
                } else if (type.equalsIgnoreCase("float")) {
                    value = cursor.getFloat(valueIndex);
                } else if (type.equalsIgnoreCase("string_set")) {
                    value = cursor.getString(valueIndex);
                }

                // 将键值对插入到 HashMap 中
                values.put(name, value);
            } while (cursor.moveToNext());
        }
        // 关闭游标
        if (cursor != null) {
            cursor.close();
        }

        // 返回包含所有数据的 HashMap
        return values;
    }
}
