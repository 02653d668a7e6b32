/*
 * Immutable pairing of an integer result code with a StringPair payload.
 */
package neo.sdk;

public final class ResultPair {
    public final int code;
    public final StringPair payload;

    public ResultPair(int code, StringPair payload) {
        this.code = code;
        this.payload = payload;
    }
}
