/*
 * Defers a failure report: running it calls the ResultCallback with code -1 and an empty message.
 */
package neo.sdk;

public final class FailureCallbackTask implements Runnable {
    public final ResultCallback callback;

    public FailureCallbackTask(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onResult(-1, "");
    }
}
