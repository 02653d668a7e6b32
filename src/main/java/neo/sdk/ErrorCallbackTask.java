/*
 * Runnable that reports failure as code -1 with an empty string; the ValueCallback2 constructor
 * adapts the callback, dropping the code.
 */
package neo.sdk;

public final class ErrorCallbackTask implements Runnable {
    public final ResultCallback callback;

    public ErrorCallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    public ErrorCallbackTask(ValueCallback2 callback) { this((code, value) -> callback.onResult(value)); }

    @Override
    public final void run() {
        callback.onResult(-1, "");
    }
}
