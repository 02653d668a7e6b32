/*
 * Posted by GoodsNotifyTask when its work throws. When run, it passes code 1903010 and the
 * exception's localized message to the pay callback, and does nothing if no callback is set.
 */
package app.pay;

import callback.PayCallback;

public final class GoodsNotifyExceptionTask implements Runnable {
    public final GoodsNotifyTask owner;
    public final Exception exception;

    public GoodsNotifyExceptionTask(GoodsNotifyTask owner_, Exception ex) {
        owner = owner_;
        exception = ex;
    }

    @Override
    public final void run() {
        PayCallback tmpCallback = GooglePayManager.getPayCallback(owner.owner);
        if (tmpCallback != null) {
            tmpCallback.onFail("1903010", exception.getLocalizedMessage());
        }
    }
}
