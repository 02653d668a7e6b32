/*
 * Callback with two entry points: a paired result, or a bare token string.
 */
package neo.sdk;

public interface ResultListener {
    void onResult(StringPair2 stringPair2);

    void onToken(String token);
}
