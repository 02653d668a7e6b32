/*
 * Holds two strings in final fields set once by the constructor.
 */
package neo.sdk;

public final class StringPair3 {
    public final String first;
    public final String second;

    public StringPair3(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
