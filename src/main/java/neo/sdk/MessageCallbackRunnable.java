/*
 * Carries the code and message captured when it was created and, when run, passes them unchanged
 * to task.callback.onResult; it does no checks of its own.
 */
package neo.sdk;

/**
 * Hands BindCodeTask's result to its callback on the thread it is posted to.
 */
public final class MessageCallbackRunnable implements Runnable {

    public final BindCodeTask task;
    public final String msg;
    public final int code;

    public MessageCallbackRunnable(BindCodeTask task, String msg, int code) {
        this.task = task;
        this.msg = msg;
        this.code = code;
    }

    @Override
    public final void run() {
        this.task.callback.onResult(this.code, this.msg);
    }
}
