/*
 * Single-method callback that takes a result string; it has no failure path.
 */
package callbacks;

/**
 * Receives the decrypted reply of a request (IaaManager.fetchIaaList: the ad list JSON).
 */
public interface ResultCallback {
    void onResult(String result);
}
