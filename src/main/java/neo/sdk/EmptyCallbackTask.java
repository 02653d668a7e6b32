/*
 * Runnable that delivers an empty string to the given ValueCallback2 when run.
 */
package neo.sdk;

public final class EmptyCallbackTask implements Runnable {
    public final ValueCallback2 callback;

    public EmptyCallbackTask(ValueCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult("");
    }
}
