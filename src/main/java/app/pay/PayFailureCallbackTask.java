/*
 * Sends a failure to PayManager's static callback as onFail, with the code as text. PayManager
 * posts this task only while that callback is set.
 */
package app.pay;

public final class PayFailureCallbackTask implements Runnable {
    public final int code;
    public final String message;

    public PayFailureCallbackTask(int code_, String message_) {
        code = code_;
        message = message_;
    }

    @Override
    public final void run() {
        PayManager.getCallback().onFail("" + code, message);
    }
}
