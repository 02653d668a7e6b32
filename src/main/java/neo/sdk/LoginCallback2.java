/*
 * A single no-argument callback with no result or error value.
 */
package neo.sdk;

/**
 * A step that runs once its flow is ready, e.g. the notice dialog (LoginDialogTask). CallbackRunnable2
 * runs one as a Runnable.
 */
public interface LoginCallback2 {
    void onFinish();
}
