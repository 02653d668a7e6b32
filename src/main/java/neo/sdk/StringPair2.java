/*
 * Mutable holder for two strings.
 */
package neo.sdk;

public final class StringPair2 {
    public String first;
    public String second;
}
