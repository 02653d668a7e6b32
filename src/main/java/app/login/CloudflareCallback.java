/*
 * Adapter that forwards both outcomes to the task's callback field, which is read at call time
 * rather than when the adapter is built.
 */
package app.login;

import callback.SuccessListener;

/**
 * Hands the Turnstile result of the dialog that CloudflareDialogTask opened to the listener that
 * asked for it.
 */
public final class CloudflareCallback implements SuccessListener {
    public final CloudflareDialogTask task;

    public CloudflareCallback(CloudflareDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String token) {
        // When the task has no callback, the result is dropped, for success and error alike.
        if (task.callback != null) {
            task.callback.onSuccess(token);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        if (task.callback != null) {
            task.callback.onError(code, msg);
        }
    }
}
