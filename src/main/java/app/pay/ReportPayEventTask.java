/*
 * Reports one pay error code and message twice. It goes to the PayManager callback's onPayEvent,
 * as a string code, when a callback is set. It also goes to PayTracker with the fixed values 15
 * and "2" and an error JSON built from the same code and message.
 */
package app.pay;

import callback.PayCallback;
import tracking.PayTracker;
import neo.sdk2.NeoUtils;

public final class ReportPayEventTask implements Runnable {

    private final PayManager manager;

    private final int code;

    private final String message;

    public ReportPayEventTask(PayManager manager, int code, String message) {
        this.manager = manager;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        PayCallback callback = PayManager.getCallback();
        if (callback != null) {
            callback.onPayEvent("" + code, message);
        }

        PayTracker.getInstance().report(
                PayManager.getActivity(this.manager),
                15,
                "2",
                NeoUtils.buildSignedJson("", ""),
                NeoUtils.buildErrorJson(code, message),
                ""
        );
    }
}
