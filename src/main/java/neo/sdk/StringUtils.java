/*
 * Joins two strings through a StringBuilder; a null prefix throws NullPointerException.
 */
package neo.sdk;

public abstract class StringUtils {

    public static String concat(String prefix, String suffix) {
        return (new StringBuilder(prefix)).append(suffix).toString();
    }
}
