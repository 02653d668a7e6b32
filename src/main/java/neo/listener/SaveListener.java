/*
 * One-method callback that hands back a single string value.
 */
package neo.listener;

/** Gets the value a screen collected, e.g. the completed verification code. */
public interface SaveListener {
    void onResult(String value);
}
