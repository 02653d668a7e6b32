/*
 * Callback that receives a single string result.
 */
package neo.sdk;

public interface StringCallback {
    void onSuccess(String result);
}
