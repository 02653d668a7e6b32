/*
 * Holds two fixed strings plus a mutable extra that starts null.
 */
package neo.sdk;

public final class StringPair {
    public final String first;
    public final String second;
    public String extra;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
