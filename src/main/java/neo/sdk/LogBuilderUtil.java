/*
 * Adds the finished builder text, then prefix+position, to the list and returns an empty builder
 * for the next chunk.
 */
package neo.sdk;

import java.util.ArrayList;

public abstract class LogBuilderUtil {

    public static StringBuilder appendAndFlush(StringBuilder sb, String suffix, ArrayList<String> list, String prefix, String position) {
        sb.append(suffix);
        list.add(sb.toString());
        list.add(prefix + position);
        return new StringBuilder();
    }
}
