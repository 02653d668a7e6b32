/*
 * Forwards a result code, converted to a string, and a message to the PayCallback held by the
 * adapter's owner.
 */
package neo.sdk;

import callback.PayCallback;

public final class EventReportTask implements Runnable {
    public final PayCallbackAdapter adapter;
    public final int code;
    public final String message;

    public EventReportTask(PayCallbackAdapter payCallbackAdapter, int code, String message) {
        this.adapter = payCallbackAdapter;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is read when the task runs, and a null callback at that point just skips
        // the report.
        PayCallback payCallback = this.adapter.owner.callback;
        if (payCallback != null) {
            payCallback.onResult(this.code + "", this.message);
        }
    }
}
