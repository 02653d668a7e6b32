/*
 * When run, fetches the pay callback through the owning listener's manager and, if one exists,
 * reports failure code 1903001 with a fixed cancel message.
 */
package app.pay;

import callback.PayCallback;

public final class CancelGoodsNotifyTask implements Runnable {
    public final PurchasesListener owner;

    public CancelGoodsNotifyTask(PurchasesListener owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        PayCallback tmpCallback = GooglePayManager.getPayCallback(owner.manager);
        if (tmpCallback != null) {
            tmpCallback.onFail("1903001", "cancel GoodsNotify productId or orderId error");
        }
    }
}
