/*
 * Finishes one line of text: it appends two strings to the builder, stores the result in the list
 * and returns a fresh builder that starts with next.
 */
package neo.sdk;

import java.util.ArrayList;

public abstract class StringBuilderUtils {
    public static StringBuilder appendAndCollect(StringBuilder stringBuilder, String first, String second, ArrayList list, String next) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        list.add(stringBuilder.toString());
        return new StringBuilder().append(next);
    }
}
