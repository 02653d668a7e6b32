/*
 * Posted by GoodsNotifyTask when the token or the purchase map is empty. When run, it reports code
 * 1903010 with a fixed message to the pay callback, if one is set.
 */
package app.pay;

import callback.PayCallback;

public final class GoodsNotifyErrorTask implements Runnable {
    public final GoodsNotifyTask owner;

    public GoodsNotifyErrorTask(GoodsNotifyTask owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        PayCallback tmpCallback = GooglePayManager.getPayCallback(owner.owner);
        if (tmpCallback != null) {
            tmpCallback.onFail("1903010", "GoodsNotify productId or orderId error");
        }
    }
}
