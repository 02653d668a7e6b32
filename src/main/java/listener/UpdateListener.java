/*
 * Two-way outcome callback: a result string on success, or a code and a message on failure.
 */
package listener;

/** Result of an upload (cloud save, log file). */
public interface UpdateListener {
    void onSuccess(String result);

    void onFailed(String code, String message);
}
