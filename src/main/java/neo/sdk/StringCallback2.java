/*
 * Single-method callback that receives one string value.
 */
package neo.sdk;

public interface StringCallback2 {
    void onValue(String value);
}
