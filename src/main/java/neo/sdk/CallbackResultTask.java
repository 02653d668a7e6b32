/*
 * Defers one ResultCallback call as a Runnable; running it reports the stored code with the fixed
 * message "success".
 */
package neo.sdk;

public final class CallbackResultTask implements Runnable {
    public final ResultCallback callback;
    public final int code;

    public CallbackResultTask(ResultCallback resultCallback, int code) {
        this.callback = resultCallback;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onResult(this.code, "success");
    }
}
