/*
 * Callback for a verification step: a code result, a cancellation, or a retry request.
 */
package neo.sdk;

public interface VerificationCallback {
    void onCode(String code);

    void onCancel();

    void onRetry();
}
