/*
 * When run, hands an order id to the creating task's manager through checkPlatformAndPay, together
 * with that task's coin flag.
 */
package app.pay;

public final class NotifyGoodsTask implements Runnable {
    public final String orderId;
    public final CreateOrderTask owner;

    public NotifyGoodsTask(CreateOrderTask owner_, String orderId_) {
        owner = owner_;
        orderId = orderId_;
    }

    /**
     * Passes on the CreateOrderTask's coin pay flag unchanged.
     */
    @Override
    public final void run() {
        owner.manager.checkPlatformAndPay(orderId, owner.payWithCoins);
    }
}
