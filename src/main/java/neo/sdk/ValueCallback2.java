/*
 * A single-method callback that receives one result value of any type.
 */
package neo.sdk;

public interface ValueCallback2 {
    void onResult(Object value);
}
