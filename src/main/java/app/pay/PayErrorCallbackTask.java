/*
 * Reports a pay error on the thread it runs on. The numeric code is sent to the callback's onFail
 * as text, and a toast with the message and code is shown even when no callback is set.
 */
package app.pay;

import neo.sdk2.NeoUtils;
import callback.PayCallback;

public final class PayErrorCallbackTask implements Runnable {
    public final GooglePayManager owner;
    public final int code;
    public final String message;

    public PayErrorCallbackTask(GooglePayManager owner_, int code_, String message_) {
        owner = owner_;
        code = code_;
        message = message_;
    }

    @Override
    public final void run() {
        PayCallback tmpCallback = GooglePayManager.getPayCallback(owner);
        if (tmpCallback != null) {
            tmpCallback.onFail("" + code, message);
        }
        NeoUtils.showToastWithCode(GooglePayManager.getActivity(owner), message, code);
    }
}
